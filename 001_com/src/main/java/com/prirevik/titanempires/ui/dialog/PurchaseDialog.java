/*
 * Shows the choices for a queued action and runs the chosen purchase as a chain of asynchronous
 * steps. The constructor lists the first item's step labels and adds one column per item, picks
 * each column's widget by the item's state, and wires each to a PurchaseOptionListener. purchase
 * checks diamonds and essence, queues the item's steps and calls purchaseNext; each step's handler
 * reports through NextStepCallback, which calls purchaseNext again until no steps remain, and then
 * complete runs the request handler with CompletionCallback. The finished flag, shared with
 * CloseRunnable, CompletionCallback and showError, keeps the context from receiving more than one
 * result.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.ActionLog;
import com.prirevik.titanempires.game.JobState;
import com.prirevik.titanempires.game.QueueEntry;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.RequestResync;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.TrainerSlotPanel;
import com.prirevik.titanempires.ui.widgets.TrainingTimerPanel;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDialog extends AccountPopup {
    /**
     * The queued action on offer; it is package-private so the callbacks can reach its context.
     */
    QueuedAction request;
    /**
     * Steps of the chosen item that have not run yet, taken from the front by purchaseNext.
     */
    private List<QueueEntry> pendingItems;
    /**
     * Set once the resource checks pass; after that, any error also asks the server to resync.
     */
    private boolean validated;
    boolean finished;

    public PurchaseDialog(QueuedAction request) {
        super(request.key);
        this.request = request;
        TextStyle descStyle = new TextStyle(game.getFonts().getFont("BD_Hero_Combined", 16), skin.getColor("dark_brown"),
                TextEffect.NORMAL);
        // request.items must hold at least one item, because get(0) throws otherwise. Only the
        // first item's steps are labelled, and each label spans all item columns.
        for (QueueEntry e : request.items.get(0).steps) {
            StyledLabel desc = new StyledLabel("", descStyle);
            desc.setAlignment(1, 1);
            desc.setText(e.label);
            bodyTable.add(desc).padTop(UIHelper.scaleForDensity(5)).padLeft(UIHelper.scaleForDensity(10))
                    .padRight(UIHelper.scaleForDensity(10)).padBottom(UIHelper.scaleForDensity(5)).colspan(request.items.size());
            bodyTable.row();
        }

        boolean needTrainer = false;
        for (QueueItem item : request.items) {
            PurchaseOptionListener listener = new PurchaseOptionListener(this, item);
            if (item.state == JobState.ADD_BUILDER) {
                AddBuilderButton b = new AddBuilderButton(this, item.progress);
                // The builder widgets can have a null button, as the finish column does when no
                // builder is found, so the listener is attached only when a button exists.
                if (b.getButton() != null) {
                    b.getButton().addListener(listener);
                }
                bodyTable.add(b).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
            } else if (item.state == JobState.FINISH_BUILDER) {
                FinishBuilderButton b = new FinishBuilderButton(this, item);
                if (b.getButton() != null) {
                    b.getButton().addListener(listener);
                }
                bodyTable.add(b).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
            } else if (item.state == JobState.ADD_TRAINER) {
                TrainerSlotPanel trainer = new TrainerSlotPanel(skin);
                if (trainer.getTrainerButton() != null) {
                    trainer.getTrainerButton().addListener(listener);
                }

                bodyTable.add(trainer).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
                needTrainer = true;
            } else if (item.state == JobState.FINISH_TRAINER) {
                // The trainer timer panel receives a runnable that hides this dialog.
                HidePurchaseDialogRunnable refresher = new HidePurchaseDialogRunnable(this);
                TrainingTimerPanel timer = new TrainingTimerPanel(skin, item, refresher);
                if (timer.getFinishButton() != null) {
                    timer.getFinishButton().addListener(listener);
                }

                bodyTable.add(timer).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
            } else {
                // Any other state falls back to a plain diamond button labelled with the item's
                // id.
                ResourceCostButton purchaseButton = new ResourceCostButton(skin, item.itemId, ResourceType.DIAMONDS, item.progress, 16);
                purchaseButton.addListener(listener);
                bodyTable.add(purchaseButton).pad(UIHelper.scaleForDensity(10));
            }
        }
        // Trainer slots get a default description only when the request supplies none.
        if (request.description == null && needTrainer) {
            request.description = Localizer.getGenericText("TITAN_TRAINER_DESCRIPTION");
        }
        if (request.description != null) {
            // New text style using body font
            TextStyle bodyStyle = new TextStyle(game.getFonts().getFont("BD_Hero_Combined", 16), skin.getColor("dark_brown"),
                    TextEffect.NORMAL);
            StyledLabel infoText = new StyledLabel(request.description, bodyStyle);
            infoText.setWrap(true);
            infoText.setAlignment(1);
            bodyTable.row();
            bodyTable.add(infoText).expandX().fillX().padTop(UIHelper.scaleForDensity(3)).colspan(request.items.size());
        }

        // Hiding the dialog before a result is reported tells the context that the purchase
        // failed.
        addHideListener(new CloseRunnable(this));
    }

    void purchase(QueueItem item) {
        // State is reset for each attempt, so a retry does not reuse steps or the validated flag
        // left by an earlier attempt.
        pendingItems = new ArrayList<QueueEntry>();
        validated = false;

        try {
            ActionLog.beginSession(request.time, false);
            // Example: progress 120 with 100 diamonds throws NOT_ENOUGH_DIAMONDS carrying the 20
            // missing; the essence check uses duration in the same way.
            if (item.progress > game.getPlayerData().getDiamonds()) {
                throw new ClientErrorException(ServerError.NOT_ENOUGH_DIAMONDS,
                        item.progress - game.getPlayerData().getDiamonds());
            }
            if (item.duration > game.getPlayerData().getEssence()) {
                throw new ClientErrorException(ServerError.NOT_ENOUGH_ESSENCE,
                        item.duration - game.getPlayerData().getEssence());
            }

            // Set before any step starts, so a failing step leads showError to request a resync.
            validated = true;
            pendingItems.addAll(item.steps);

            purchaseNext();
        } catch (ClientErrorException cee) {
            showError(cee);
        } catch (Exception e) {
            // Unexpected exceptions abort the session with a generic error and send a resync
            // directly, without going through showError.
            ActionLog.abortSession(new ClientErrorException(ServerError.ERROR));
            // Unexpected failure, so resync with the server.
            game.getClient().send(new RequestResync());
        }
    }

    final void purchaseNext() {
        // Run the next pending step, or complete once none remain
        if (pendingItems.size() > 0) {
            QueueEntry entry = pendingItems.get(0);
            // Removing the step before calling its handler keeps it from running twice if the
            // callback returns synchronously and re-enters purchaseNext.
            pendingItems.remove(entry);
            entry.handler.onLoaded(new NextStepCallback(this));
        } else {
            complete();
        }
    }

    private void complete() {
        // The request's own handler finishes the action; its result ends the session and reaches
        // the context through CompletionCallback.
        request.handler.onLoaded(new CompletionCallback(this));
    }

    void showError(ClientErrorException e) {
        // Ends the session with the error before failure is reported to the context.
        ActionLog.abortSession(e);
        if (!finished && request.context != null) {
            request.context.onResult(false);
            finished = true;
        }
        if (validated) {
            // Already validated, so resync with the server.
            game.getClient().send(new RequestResync());
        }
    }

    public QueuedAction currentSkin() {
        // Returns the queued action this dialog was built from.
        return request;
    }

}

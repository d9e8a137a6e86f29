/*
 * Shows a chat message asking the reader to save its sender, with a save button, difficulty icons,
 * a shard reward and a progress bar. buildLayout reads the message's extra map once for MMR,
 * surviving army, VIP flag, reward and saved-by name. setMessage reapplies the reward, expiry and
 * saved-by parts when a new message arrives for the entry. Every frame, act asks computeSaveState
 * how the message age compares with the player's own save cooldown, then updates the button text,
 * its disabled state and the progress bar. shouldRemove uses the same state to drop bubbles. The
 * bubble is its own ProgressSource: ProgressBarStack reads getTotal and getRemaining from it.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.BattleRating;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.DifficultyLevel;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class SaveChatBubble extends ChatBubble implements ProgressSource {

    /**
     * Parsed from ARMY_SURVIVED. Together with defenderMmr and the world speed it picks the
     * difficulty tier in act.
     */
    private float armySurvived;

    boolean defenderVip;

    /**
     * Set to ONE in buildLayout, then recomputed every frame in act.
     */
    DifficultyLevel difficulty;
    private int reward;
    private Image shardIcon;
    protected Label nameLabel;
    protected Label kingdomLabel;
    private Table contentTable;
    private Table textTable;
    FramedButton saveButton;
    private ProgressBarStack progressBars;
    /**
     * The progressCell and rewardCell handles let Cells.ignore collapse the progress row and the
     * reward row without removing their actors.
     */
    private Cell<?> progressCell;
    private Cell<?> rewardCell;
    private Table rewardTable;
    Label buttonLabel;
    private Label messageLabel;
    private DifficultyIcons difficultyIcons;
    private Label rewardLabel;
    private float defenderMmr;

    public SaveChatBubble(DependencySkin skin, ChatEntry entry, ChatBubbleListener listener) {
        super(skin, entry, listener);
    }

    @Override
    public void act(float delta) {
        // The base act may already have removed this bubble. The updates below still run for this
        // frame.
        super.act(delta);
        long expiryTimeLeft = getExpiryTimeLeft();
        long savingTimeLeft = getSaveDeadlineLeft();
        boolean isDisabled = false;
        boolean shouldShowProgress = true;
        // Worked example: with 30 min left before expiry and 10 min of cooldown left, the state is
        // WAIT_FOR_SAVE, so the button is disabled and the bar shows the cooldown. With 45 min of
        // cooldown left, the cooldown outlasts the message, the state is CANT_SAVE_WILL_EXPIRE and
        // the bar is hidden. Completed, expired and too-late states fall to default, which hides
        // the bar and leaves the label as is.
        switch (computeSaveState(expiryTimeLeft, savingTimeLeft)) {
            case CAN_SAVE:
                this.buttonLabel.setText(Localizer.getGenericText("CHAT_SAVE_MEMBER_BUTTON"));
                break;
            case WAIT_FOR_SAVE:
                this.buttonLabel.setText(Localizer.getGenericText("WAIT_TO_SAVE"));
                isDisabled = true;
                break;
            case CANT_SAVE_WILL_EXPIRE:
                this.buttonLabel.setText(Localizer.getGenericText("SAVE_WILL_EXPIRE"));
                isDisabled = true;
                shouldShowProgress = false;
                break;
            case CANT_SAVE_YOURSELF:
                isDisabled = true;
                shouldShowProgress = false;
                break;
            default:
                shouldShowProgress = false;
                break;
        }
        // The disabled flag is recomputed every frame from the lock and the state, so it replaces
        // whatever buildLayout or setMessage set earlier.
        this.saveButton.setDisabled(this.saveButton.isLocked() || isDisabled);
        if (this.progressBars != null) {
            this.progressBars.setVisible(shouldShowProgress);
            Cells.ignore(this.progressCell, !shouldShowProgress);
        }
        DifficultyLevel oldRiseLevel = this.difficulty;
        this.difficulty = BattleRating.getRatingTier(this.armySurvived, this.defenderMmr, this.app.getWorld().getSpeed());
        // The icons and reward text are rebuilt only when the tier actually changes, not on every
        // frame.
        if (oldRiseLevel != this.difficulty) {
            this.difficultyIcons.setDifficulty(this.difficulty.ordinal() + 1);
            if (this.rewardLabel != null) {
                this.rewardLabel.setText(Localizer.formatText("SAVE_CHAT_REWARD", Integer.valueOf(BattleRating.getStarCount(this.difficulty, this.defenderVip))));
            }
        }
    }

    @Override
    public boolean shouldRemove() {
        // Only the expired and join-date-too-late states remove the bubble. Completed saves stay
        // visible with their saved text.
        switch (computeSaveState(getExpiryTimeLeft(), getSaveDeadlineLeft())) {
            case CANT_SAVE_EXPIRED:
            case CANT_SAVE_JOIN_DATE_TOO_LATE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs from the ChatBubble constructor, before any SaveChatBubble field initializer. Fields
     * set here must therefore never get initializers, or those initializers would overwrite them.
     */
    @Override
    public void buildLayout() {
        super.buildLayout();
        if (this.entry.message.extra.containsKey(ChatExtraKey.DEFENDER_MMR)) {
            // A malformed number in the extra map throws NumberFormatException here. Missing keys
            // fall back to 0, 0, false and a reward of 1.
            this.defenderMmr = Float.valueOf(this.entry.message.extra.get(ChatExtraKey.DEFENDER_MMR)).floatValue();
        } else {
            this.defenderMmr = 0.0f;
        }
        if (this.entry.message.extra.containsKey(ChatExtraKey.ARMY_SURVIVED)) {
            this.armySurvived = Float.valueOf(this.entry.message.extra.get(ChatExtraKey.ARMY_SURVIVED)).floatValue();
        } else {
            this.armySurvived = 0.0f;
        }
        if (this.entry.message.extra.containsKey(ChatExtraKey.DEFENDER_VIP)) {
            this.defenderVip = Boolean.valueOf(this.entry.message.extra.get(ChatExtraKey.DEFENDER_VIP)).booleanValue();
        } else {
            this.defenderVip = false;
        }
        if (this.entry.message.extra.containsKey(ChatExtraKey.REWARD)) {
            this.reward = Integer.parseInt(this.entry.message.extra.get(ChatExtraKey.REWARD));
        } else {
            this.reward = 1;
        }
        // difficulty is always null at this point, since nothing earlier assigns it, so it starts
        // at ONE until act computes the real tier.
        if (this.difficulty == null) {
            this.difficulty = DifficultyLevel.ONE;
        }
        String secondText = Localizer.formatText("CHAT_SAVE_MEMBER_TEXT", getSenderName());
        this.messageLabel = new StyledLabel(secondText, new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.NORMAL));
        // The poster sees the localized CHAT_YOU text instead of their own name.
        this.nameLabel = new StyledLabel(this.entry.message.senderInfo.userID.longValue() == this.app.getWorld().getPlayerId() ? Localizer.getGenericText("CHAT_YOU") : getSenderName(), new TextStyle("BD_Hero_Combined", 16, skin.getColor("gold"), TextEffect.NORMAL));
        this.timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 10, skin.getColor("light_brown"), TextEffect.NORMAL));
        this.kingdomLabel = new StyledLabel(this.entry.message.kingdomInfo.name, new TextStyle("BD_Hero_Combined", 10, skin.getColor("light_brown"), TextEffect.NORMAL));
        this.buttonLabel = new StyledLabel(Localizer.getGenericText("CHAT_SAVE_MEMBER_BUTTON"), new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        this.progressBars = new ProgressBarStack(skin, this);
        this.difficultyIcons = new DifficultyIcons(skin, 1, UIHelper.scaleForDensity(20.0f), UIHelper.scaleForDensity(-2.5f));
        this.shardIcon = new Image(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.ITEM_SHARD)), Scaling.fit);
        this.shardIcon.setVisible(false);
        this.saveButton = new SaveChatActionButton(this, skin.getDrawable("BaseScreen/buttons/button_orange"));
        this.saveButton.getContentTable().pad(UIHelper.scaleForDensity(5.0f));
        this.saveButton.getContentTable().add(this.buttonLabel);
        this.saveButton.getContentTable().row();
        this.saveButton.getContentTable().add(this.difficultyIcons);
        this.saveButton.getContentTable().row();
        // The progress row is kept as a cell so that act can collapse it when no progress should
        // be shown.
        this.progressCell = this.saveButton.getContentTable().add(this.progressBars).padTop(UIHelper.scaleForDensity(5.0f)).expandX().fillX().padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        this.saveButton.addListener(new SaveClickListener(this));
        // Own messages are disabled outright. Otherwise, a battle the world reports as lost
        // disables the button and shows the SAVE_DEFEAT text. That check parses BATTLE_ID, which
        // must be present and numeric.
        if (this.entry.message.senderInfo.userID.longValue() == this.app.getWorld().getPlayerId()) {
            this.saveButton.setDisabled(true);
        } else if (this.app.getWorld().hasLostBattle(Long.parseLong(this.entry.message.extra.get(ChatExtraKey.BATTLE_ID)))) {
            this.saveButton.setDisabled(true);
            this.buttonLabel.setText(Localizer.getGenericText("SAVE_DEFEAT"));
        }
        String availableUntil = this.entry.message.extra.get(ChatExtraKey.SAVE_AVAILABLE_UNTIL);
        // A missing deadline, or server time already past SAVE_AVAILABLE_UNTIL, marks the button
        // as expired.
        if (availableUntil == null || ServerTime.toServerTime(System.currentTimeMillis()) > Long.parseLong(availableUntil)) {
            this.saveButton.setDisabled(true);
            this.buttonLabel.setText(Localizer.getGenericText("CHAT_SAVE_BUTTON_EXPIRED"));
        }
        String savedByName = this.entry.message.extra.get(ChatExtraKey.SAVED_BY_NAME);
        // A non-empty saved-by name switches to the saved text with the reward count, hides the
        // button and shows the shard icon.
        if (!savedByName.isEmpty()) {
            this.messageLabel.setText(Localizer.formatText("CHAT_SAVED_TEXT", localizeName(savedByName), getSenderName(), Integer.valueOf(this.reward)));
            this.saveButton.setVisible(false);
            this.shardIcon.setVisible(true);
        }
        // Fills the time label before its preferred width is used for the column width below.
        refresh();
        this.messageLabel.setWrap(true);
        this.messageLabel.setAlignment(10);
        Table avatarContainer = new Table();
        float avatarSize = getAvatarSize();
        // The rank image is given a wide box of the avatar height so that, after layout,
        // getDrawnWidth reports the width actually drawn, and the cell is sized to match.
        this.avatar.getRankImage().setSize(UIHelper.scaleForDensity(100.0f), avatarSize);
        this.avatar.getRankImage().layout();
        float avatarWidth = this.avatar.getRankImage().getDrawnWidth();
        avatarContainer.add(this.avatar).size(avatarWidth, avatarSize).expandY().top();
        this.nameLabel.setEllipsis(true);
        this.nameLabel.setAlignment(8);
        this.textTable = new Table();
        this.textTable.add(this.nameLabel).expandX().fillX().left();
        this.textTable.add(this.timeLabel).width(this.timeLabel.getPrefWidth()).top();
        this.textTable.row();
        this.textTable.add(this.messageLabel).expand().fillX().top().left().colspan(2).padRight(UIHelper.scaleForDensity(5.0f));
        this.rewardLabel = new StyledLabel(Localizer.formatText("SAVE_CHAT_REWARD", Integer.valueOf(BattleRating.getStarCount(this.difficulty, this.defenderVip))), new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.NORMAL));
        this.rewardTable = new Table();
        this.rewardTable.add(this.rewardLabel).expandX().right();
        this.rewardTable.add(new Image(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.ITEM_SHARD)))).size(this.rewardLabel.getPrefHeight()).padLeft(UIHelper.scaleForDensity(3.0f)).expandX().left();
        this.rewardTable.row();
        this.rewardTable.add(this.saveButton).colspan(2).expandX().minWidth(UIHelper.scaleForDensity(125.0f)).padTop(UIHelper.scaleForDensity(5.0f));
        this.contentTable = new Table();
        this.contentTable.add(avatarContainer).top().padRight(UIHelper.scaleForDensity(3.0f));
        this.contentTable.add(this.textTable).expandX().fillX().padRight(UIHelper.scaleForDensity(2.0f));
        // The reward row is added only when nothing is saved yet; in that case rewardCell stays
        // null.
        if (savedByName.isEmpty()) {
            this.contentTable.row();
            this.rewardCell = this.contentTable.add(this.rewardTable).colspan(2).expand();
        }
        addActor(this.contentTable);
        addActor(this.shardIcon);
    }

    @Override
    public void layout() {
        // The shard icon is not in a table, so its size and position are set by hand on each
        // layout.
        this.shardIcon.setSize(UIHelper.scaleForDensity(15.0f), UIHelper.scaleForDensity(15.0f));
        super.layout();
        this.textTable.getCell(this.timeLabel).width(this.timeLabel.getPrefWidth());
        // Centres the content vertically and insets it by 2×padding on each side, inside the
        // frame's 1×padding inset. Example: a height of 100 with a preferred height of 80 gives y
        // = 10.
        this.contentTable.setBounds(2.0f * padding, (getHeight() - this.contentTable.getPrefHeight()) / 2.0f, getWidth() - (4.0f * padding), this.contentTable.getPrefHeight());
        // Uses the width of the last glyph run, the final wrapped line, so the shard icon sits
        // just after the end of the text. It falls back to the whole layout width when there are
        // no runs.
        float lastRowWidth = this.messageLabel.getGlyphLayout().runs.size > 0 ? this.messageLabel.getGlyphLayout().runs.peek().width : this.messageLabel.getGlyphLayout().width;
        this.shardIcon.setPosition(lastRowWidth + this.textTable.getX() + this.shardIcon.getImageWidth() - UIHelper.scaleForDensity(3.0f), this.messageLabel.getY() + UIHelper.scaleForDensity(7.0f));
    }

    @Override
    public float getPrefHeight() {
        // Adds 10 density-scaled units of vertical room around the content table.
        return this.contentTable.getPrefHeight() + UIHelper.scaleForDensity(10.0f);
    }

    @Override
    public void setMessage(ChatMessage message) {
        // Replaces the message on the shared entry, so every holder of this entry sees the new
        // message.
        this.entry.message = message;
        if (this.entry.message.extra.containsKey(ChatExtraKey.REWARD)) {
            this.reward = Integer.parseInt(this.entry.message.extra.get(ChatExtraKey.REWARD));
        } else {
            this.reward = 1;
        }
        String availableUntil = this.entry.message.extra.get(ChatExtraKey.SAVE_AVAILABLE_UNTIL);
        if (availableUntil == null || ServerTime.toServerTime(System.currentTimeMillis()) > Long.parseLong(availableUntil)) {
            this.saveButton.setDisabled(true);
            this.buttonLabel.setText(Localizer.getGenericText("CHAT_SAVE_BUTTON_EXPIRED"));
        }
        String savedByName = this.entry.message.extra.get(ChatExtraKey.SAVED_BY_NAME);
        if (!savedByName.isEmpty()) {
            this.messageLabel.setText(Localizer.formatText("CHAT_SAVED_TEXT", localizeName(savedByName), getSenderName(), Integer.valueOf(this.reward)));
            // Unlike buildLayout, which hides only the button, this path hides the whole reward
            // table and unhides it when the saved-by name is empty again.
            this.rewardTable.setVisible(false);
            this.shardIcon.setVisible(true);
        } else {
            this.rewardTable.setVisible(true);
            this.shardIcon.setVisible(false);
        }
        // The reward row only exists when the bubble was built before the save happened
        if (this.rewardCell != null) {
            Cells.ignore(this.rewardCell, !this.rewardTable.isVisible());
        }
    }

    @Override
    public long getTotal() {
        // The same constant serves as the progress bar total and, in getSaveDeadlineLeft, as the
        // player's save cooldown.
        return BattleRating.FOUR_HOUR_MILLIS;
    }

    @Override
    public long getRemaining() {
        long expiryTimeLeft = getExpiryTimeLeft();
        long savingTimeLeft = getSaveDeadlineLeft();
        switch (computeSaveState(expiryTimeLeft, savingTimeLeft)) {
            case CAN_SAVE:
                return expiryTimeLeft;
            case WAIT_FOR_SAVE:
                return savingTimeLeft;
            default:
                return 0;
        }
    }

    public void disableButton() {
        if (this.saveButton != null) {
            this.saveButton.setDisabled(true);
        }
    }

    private long getExpiryTimeLeft() {
        // The total minus the message's age in server time. It goes to zero or below once the
        // message is older than the total.
        return getTotal() - (ServerTime.currentServerTime() - this.entry.message.time.getTime());
    }

    private long getSaveDeadlineLeft() {
        // Positive while the player's cooldown since their last save is still running, and zero or
        // negative once a save is allowed again.
        return (this.app.getWorld().getLastSaveTime() + BattleRating.FOUR_HOUR_MILLIS) - ServerTime.currentServerTime();
    }

    /**
     * Checks run in order, and the first match wins: already saved; the world's active time is
     * later than the message; the player's own message; message expired; cooldown outlasts the
     * message; cooldown still running; otherwise CAN_SAVE.
     */
    private SaveState computeSaveState(long expiryMillis, long deadlineMillis) {
        String completeName = this.entry.message.extra.get(ChatExtraKey.SAVED_BY_NAME);
        return !completeName.isEmpty() ? SaveState.CANT_SAVE_COMPLETED : this.app.getWorld().getActiveTime() > this.entry.message.time.getTime() ? SaveState.CANT_SAVE_JOIN_DATE_TOO_LATE : this.app.getWorld().getPlayerId() == this.entry.message.senderInfo.userID.longValue() ? SaveState.CANT_SAVE_YOURSELF : expiryMillis <= 0 ? SaveState.CANT_SAVE_EXPIRED : deadlineMillis > expiryMillis ? SaveState.CANT_SAVE_WILL_EXPIRE : deadlineMillis > 0 ? SaveState.WAIT_FOR_SAVE : SaveState.CAN_SAVE;
    }

    private String localizeName(String name) {
        // Shows the localized CHAT_YOU text when the saver is the current player, matched by world
        // name.
        return name.equals(this.app.getWorld().getName()) ? Localizer.getGenericText("CHAT_YOU") : name;
    }

    @Override
    public int getCount() {
        // getCount and getDuration are not used by this bubble and report 0.
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }
}

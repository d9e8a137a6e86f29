/*
 * Keeps FriendsTable.filterText in step with the filter field and triggers a full list rebuild
 * after each change.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;

class FriendFilterListener implements TextFieldListener {
    final FriendsTable friendsTable;

    FriendFilterListener(final FriendsTable friendsTable) {
        this.friendsTable = friendsTable;
    }

    @Override
    public void keyTyped(TextField textField, char character) {
        // The whole field text is read on every key rather than appending the typed character, so
        // deletions and pastes are reflected as well.
        this.friendsTable.filterText = textField.getText();
        this.friendsTable.rebuildList();
    }

    /**
     * Same effect as keyTyped when the new text arrives as a string; this method is not part of
     * TextFieldListener.
     */
    public void textChanged(String text) {
        this.friendsTable.filterText = text;
        this.friendsTable.rebuildList();
    }
}

/*
 * On every text change, filters the panel's inbox list by the chat input's full current text.
 * Single typed characters are ignored.
 */
package com.prirevik.titanempires.ui.widgets;

class TypingListener implements TextInputListener {
   final SocialPanel panel;

   TypingListener(SocialPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onCharTyped(char typed) {
   }

   @Override
   public void onTextChanged() {
      this.panel.inboxList.setFilter(this.panel.chatInput.getText().toString());
   }
}

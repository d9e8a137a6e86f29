/*
 * Sends the chat input's trimmed text to the panel under the selected tab's value when a line
 * break is typed or shows up after a change. The input is cleared only after a send;
 * whitespace-only text is neither sent nor cleared.
 */
package com.prirevik.titanempires.ui.widgets;

class ChatInputListener implements TextInputListener {
   final SocialPanel panel;

   ChatInputListener(SocialPanel panel) {
      this.panel = panel;
   }

   private void sendText() {
      String text = this.panel.chatInput.getText().toString().trim();
      if(text.length() > 0) {
         this.panel.sendMessage(text, this.panel.tabGroup.getSelected().getValue());
         this.panel.chatInput.clearText();
      }
   }

   @Override
   public void onCharTyped(char typed) {
      switch(typed) {
      // Both '\n' and '\r' fall through to sendText, and the empty default ignores every other
      // character.
      case '\n':
      case '\r':
         this.sendText();
      default:
      }
   }

   @Override
   public void onTextChanged() {
      // pasted text may contain a line break
      if(this.panel.chatInput.getText().toString().contains("\n")) {
         this.sendText();
      }

   }
}

/*
 * Rebuilds the gifts panel after sign-in, so it switches to the view that matches the new
 * connection state.
 */
package com.prirevik.titanempires.ui.widgets;

class PostSignInRunnable implements Runnable
{
  final SignInCallback callback;

  PostSignInRunnable(SignInCallback argCallback)
  {
    this.callback = argCallback;
  }

  @Override
  public void run() {
    this.callback.listener.panel.rebuild();
  }
}

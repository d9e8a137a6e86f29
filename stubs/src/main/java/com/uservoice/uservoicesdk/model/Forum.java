// Stand-in for the UserVoice Android SDK's forum model (com.uservoice.uservoicesdk.model.Forum).
package com.uservoice.uservoicesdk.model;

public class Forum {
}

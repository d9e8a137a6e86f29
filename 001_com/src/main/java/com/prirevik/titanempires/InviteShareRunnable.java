/*
 * Builds a Google+ share intent for the given inviteeId and starts it from the service's activity.
 * The URL from ShareUrlBuilder serves as both the shared content link and the target of an
 * INSTALL_APP call-to-action, and the text is the localized INVITE_GOOGLE_MESSAGE.
 * GooglePlusService.login runs it on the UI thread.
 */
package com.prirevik.titanempires;

import android.net.Uri;

import com.google.android.gms.plus.PlusShare;
import com.prirevik.titanempires.game.logic.ShareType;
import com.prirevik.titanempires.game.logic.ShareUrlBuilder;
import com.prirevik.titanempires.util.Localizer;

class InviteShareRunnable implements Runnable 
{
    final GooglePlusService service;
    final String inviteeId;

    InviteShareRunnable(GooglePlusService service, String inviteeId)
    {
        this.service = service;
        this.inviteeId = inviteeId;
    }

    @Override
    public void run()
    {
        PlusShare.Builder builder = new PlusShare.Builder(service.activity);
        Uri parsedShareUri = Uri.parse(ShareUrlBuilder.buildShareUrl(ShareType.GOOGLE_PLUS, inviteeId));
        builder.addCallToAction("INSTALL_APP", parsedShareUri, null);
        builder.setContentUrl(parsedShareUri);
        builder.setText(Localizer.getGenericText("INVITE_GOOGLE_MESSAGE"));
        this.service.activity.startActivityForResult(builder.getIntent(), 0);
    }
}

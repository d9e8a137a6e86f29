// Stand-in for Google Play services' class com.google.android.gms.plus.PlusShare (its share-intent builder).
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
	private PlusShare() {
	}

	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity) {
			intent.setPackage("com.google.android.apps.plus");
			intent.setType("text/plain");
		}

		/**
		 * deepLinkId is ignored in this stub, whereas the Google+ share builder puts it into the
		 * call-to-action it sends.
		 */
		public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
			intent.putExtra("com.google.android.apps.plus.CALL_TO_ACTION_LABEL", label);
			intent.putExtra("com.google.android.apps.plus.CALL_TO_ACTION_URL", uri == null ? null : uri.toString());
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			intent.putExtra("com.google.android.apps.plus.CONTENT_URL", uri == null ? null : uri.toString());
			return this;
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}

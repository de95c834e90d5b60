/*
 * Shows a fixed legal disclaimer in a full-screen WebView. Its button closes the activity and
 * makes ZenveNixMainMenu's static bMentionLegales button visible again.
 */
package zenvenix.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;

public class MentionLegales extends Activity implements OnClickListener {

	/************ variables ************/
	Button bRetour;
	WebView wvMentionLegale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mention_legales);

		/************ Make dialog width full width ************/
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		/************ variables ************/
		bRetour = (Button) findViewById(R.id.bMentionLegales);
		wvMentionLegale = (WebView) findViewById(R.id.wvMentionLegales);

		/************ Event onClickListner ************/
		bRetour.setOnClickListener(this);

		/************ Show Mention Legale HTML file to user ************/
		String mime = "text/html";
		String encoding = "utf-8";
		// Built inline, so the page needs no network or asset file.
		String htmlContent = "<html><head>" + "<body>"
				+ "<b><u>General Disclaimer</u></b><p>While we endeavour to keep the information up to date and correct, we make no representations or warranties of any kind about the completeness or availability with respect to the information, products or services contained on the application for any purpose. Any reliance you place on such information is therefore strictly at your own risk.<p/><br>"
				+ "<b><u>Tyre calculator disclaimer</u></b><p>ZENVENIX provides this tyre calculator/reminder for convenience. Results and information received from this tyre calculator/reminder are designed for comparative/informative purposes only.</p> "
				+ "<p>ZENVENIX does not guarantee the accuracy, reliability or completeness of any information, formulae or calculations provided through the use of the tyre calculator/reminder and does not accept any liability for loss, damage and misuse, which may be attributable to the reliance on and use of the calculator/reminder, or to any errors, omissions, or misrepresentations. </p>"
				+ "</body></head></html>";
		// With a null base URL, relative links in the page cannot resolve. The "utf-8" argument
		// decides how the markup's characters are read.
		wvMentionLegale.loadDataWithBaseURL(null, htmlContent, mime, encoding,
				null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bMentionLegales:
			finish(); // finish activity
			// finish() only schedules the close, so this line still runs and restores the menu's
			// button that was hidden while this screen was open.
			ZenveNixMainMenu.bMentionLegales.setVisibility(View.VISIBLE); // Show
																			// Main
																			// Menu
																			// Button
			break;
		}
	}

}

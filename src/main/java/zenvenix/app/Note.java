/*
 * Shows fixed instructions for filling in Product Notes in a full-screen WebView. Its button
 * closes the activity and makes Quote's static bNote button visible again.
 */
package zenvenix.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;

public class Note extends Activity implements OnClickListener {

	/************ variables ************/
	Button bRetour;
	WebView wvNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);

		/************ Make dialog width is full width ************/
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		/************ variables ************/
		bRetour = (Button) findViewById(R.id.bRetour);
		wvNote = (WebView) findViewById(R.id.wvNote);

		/************ Event onClickListner ************/
		bRetour.setOnClickListener(this);

		/************ Show Note HTML files ************/
		String mime = "text/html";
		String encoding = "utf-8";
		// Built inline, so the page needs no network or asset file.
		String htmlContent = "<html><head>"
				+ "<body>"
				+ "<b><u>NOTE</u></b><p>If <b>Tyres</b> are chosen, <u>dimension</u> and <u>vehicle model</u> should be inserted in the Product Notes.</p> "
				+ "<p>If <b>Batteries</b> are chosen, <u>battery type</u> and <u>vehicle model</u> should be inserted in the Product Notes.</p>"
				+ "<p>If <b>Other products and services</b> are chosen, <u>other requesting quotation</u> for wheel alignment or Armorall car care products  should be inserted in the Product Notes.</p>"
				+ "<p><b><u>Example</u></b></p>"
				+ "<p>Dimension: ***** mm</p>"
				+ "<p>Vehicle Model: Nissan Ak 12 year 2014</p>"
				+ "<p>Battery Type: *****</p>"
				+ "<p>Others:*****</p>" + "</body></head></html>";
		// A null base URL means relative links cannot resolve. The text is read as UTF-8.
		wvNote.loadDataWithBaseURL(null, htmlContent, mime, encoding, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bRetour:
			finish();
			// Runs after finish(), which only schedules the close, so Quote's note button is
			// restored as this screen closes.
			Quote.bNote.setVisibility(View.VISIBLE);
			break;

		}
	}

}

/*
 * Lets the user pick an installation date and enter an average monthly figure, then shows a
 * reminder date a derived number of days later, in the same dd-MM-yyyy text form. The date lives
 * only as text in etDateInstalled: calenderView seeds it with today, onActivityResult replaces it
 * with the picker's choice, and calcDate parses it back. A background task fetches an ad document;
 * its result fills the banner image and new_link, which a tap on imPub opens in a browser. Every
 * network step is gated on one connectivity check taken in onCreate.
 */
package zenvenix.app;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import zenvenix.app.connectiondetector.ConnectionDetector;
import zenvenix.app.gallery.UtilsCalendar;
import zenvenix.app.ui_widget.CalenderPickerOriginal;

public class Reminder extends BaseActivity implements View.OnClickListener {
	Button bRetour, bCalculate;
	EditText etAverageMonth;
	ImageView imPub;
	Document doc;
	Elements banner, link;
	/**
	 * Snapshot taken once in onCreate; the background fetch and the banner click both rely on it,
	 * so a connection change later is not seen.
	 */
	Boolean isInternetPresent;
	ConnectionDetector cd;
	/**
	 * Ad target filled by loadingTask.onPostExecute; stays empty until that succeeds.
	 */
	String  new_link = "", new_link2 = "";
	/**
	 * avg_m is written by onClick just before calcDate, which reads this field rather than its
	 * Integer argument.
	 */
	private String avg_m, avg_d;
	public Calendar dateandtime;

	SimpleDateFormat dateFormat;

	Calendar cal;

	/**
	 * Request code matched in onActivityResult to recognise the picker's reply.
	 */
	public static final int REQUEST_DEPARTURE_DATE = 100;
	Reminder activity;
	TextView etDateInstalled, tvDisplayReminderDate;

	String GetAverageValue = "1", GetDateValue;
	String text, convaverage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder);

		activity = this;

		bRetour = (Button) findViewById(R.id.bRetour);
		bCalculate = (Button) findViewById(R.id.bCalculate);
		imPub = (ImageView) findViewById(R.id.imPub);
		etDateInstalled = (TextView) findViewById(R.id.etDateInstalled);
		tvDisplayReminderDate = (TextView) findViewById(R.id.tvDisplayReminderDate);
		etAverageMonth = (EditText) findViewById(R.id.etAverageMonth);

		/** Default Date **/
		calenderView();

		etDateInstalled.setOnClickListener(this);
		bRetour.setOnClickListener(this);
		bCalculate.setOnClickListener(this);
		tvDisplayReminderDate.setOnClickListener(this);

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		/** Image Pub **/
		imPub.setOnClickListener(this);
		// Starts the ad fetch; onPreExecute disables imPub so it cannot be tapped before new_link
		// is known.
		new loadingTask().execute();
	}

	/**
	 * Seeds the date field with today in dd-MM-yyyy, the same pattern calcDate parses and
	 * onActivityResult writes.
	 */
	public void calenderView() {
		dateandtime = Calendar.getInstance(Locale.US);
		cal = Calendar.getInstance();
		UtilsCalendar.setDate(etDateInstalled, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		String today = dateFormat.format(cal.getTime());
		etDateInstalled.setText(today);
	}

	@Override
	public void onClick(View v) {
		double average_month = 0;

		switch (v.getId()) {

		case R.id.bRetour:
			finish();
			break;

		case R.id.imPub:
			if (isInternetPresent) {
				System.out.println("QQQQQQQQ" + new_link);
				if (!new_link.startsWith("http://")
						&& !new_link.startsWith("https://"))
					new_link = "http://" + new_link;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(new_link));
				startActivity(i);
			}
			break;

		case R.id.etDateInstalled: {
			// The picker receives the field's Date tag as its starting date; its reply arrives in
			// onActivityResult.
			CalenderPickerOriginal.setData((Date) etDateInstalled.getTag());
			Intent intent = new Intent(activity, CalenderPickerOriginal.class);

			startActivityForResult(intent, REQUEST_DEPARTURE_DATE);
			break;
		}
		case R.id.bCalculate:
			System.out.println("qqqqqq " + average_month);

			try {
				// validates the input before it is used
				Double.parseDouble(etAverageMonth.getText()
						.toString());
				// A decimal such as "1.5" passes parseDouble above but makes Integer.valueOf throw
				// NumberFormatException, caught below, so only whole numbers produce a date.
				avg_m = etAverageMonth.getText().toString();
				avg_d = etDateInstalled.getText().toString();
				String reminder_date = calcDate(Integer.valueOf(avg_m), avg_d);

				tvDisplayReminderDate.setText(reminder_date);
				// Turning focus off and back on drops focus from the field while leaving it
				// editable.
				etAverageMonth.setFocusable(false);
				etAverageMonth.setFocusableInTouchMode(false);
				etAverageMonth.setFocusable(true);
				etAverageMonth.setFocusableInTouchMode(true);
			} catch (NumberFormatException nfe) {
				System.out.println("Could not parse " + nfe);
			} catch (ArithmeticException ae) {
				// no reminder date for a distance of 0 a month
				System.out.println("Could not calculate " + ae);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes leave the date field unchanged.
		if (requestCode == REQUEST_DEPARTURE_DATE && resultCode == RESULT_OK) {

			// The picker returns the date as yyyyMMdd digits in the intent action; it is parsed as
			// an integer here and cut by position below.
			Calendar cal = UtilsCalendar.IntegerToCalendar(Integer
					.parseInt(data.getAction()));
			String original_date = data.getAction();

			/** Separate the date (yyyyMMdd) **/
			String yyear = original_date.substring(0, 4);
			String mmonth = original_date.substring(4, 6);
			String dday = original_date.substring(6, 8);

			UtilsCalendar.setDate(etDateInstalled, cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			// Reorders the pieces so "YYYYMMDD" shows as "DD-MM-YYYY", the format calcDate parses.
			etDateInstalled.setText(dday + "-" + mmonth + "-" + yyear);
			System.out.println("value" + original_date);
		}
	}

	/**
	 * Parses the current text of etDateInstalled and uses the avg_m field, so both parameters are
	 * ignored; if parsing fails the stack trace is printed and c stays at the current time.
	 */
	public String calcDate(Integer d, String dateText) {

		String dt = etDateInstalled.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(dt));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// number of days to add
		c.add(Calendar.DATE, Integer.valueOf(Math.round(60000
				/ Integer.valueOf(avg_m) * 30)));
		return sdf.format(c.getTime());
	}

	/** This Background Process Use for Image From Server **/
	class loadingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			imPub.setEnabled(false);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Offline, the check short-circuits and the button is simply re-enabled; online
				// with a failed fetch, banner is null, the throw skips setEnabled(true) and imPub
				// stays disabled.
				if (isInternetPresent && banner.text() != null) {
					UrlImageViewHelper.setUrlDrawable(imPub, banner.text(), R.drawable.pub);
					imPub.setScaleType(ImageView.ScaleType.FIT_XY);
					// The link text is taken from the serialized document between the "<link />"
					// marker and "</ads>"; +8 is the marker's length; if either marker is missing,
					// substring throws and the catch leaves imPub disabled.
					int position = doc.toString().indexOf("<link />");
					int position2 = doc.toString().indexOf("</ads>");
					new_link = doc.toString().substring((position+8), position2);
					System.out.println("doc.toString(): "+position);
					System.out.println("doc.toString(): "+"banner element" + position2);
					System.out.println("doc.toString(): "+"link element " + new_link);
				}

				imPub.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public Void doInBackground(Void... params) {
			// Skipped entirely when offline, leaving doc and banner null.
			if (isInternetPresent) {
				try {

					// connect to URL
					doc = Jsoup
							.connect(
									"http://backend.example/bo/ws/RandomAds.php")
							.get();
					// banner element
					banner = doc.select("banner");

					// Link element
					link = doc.select("link");
					System.out.println("link: "+link);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}
}

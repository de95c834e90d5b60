/*
 * Computes and compares the dimensions of two tyre sizes, an original and a replacement, each
 * chosen with width, profile and rim spinners, and gives a verdict on how far the replacement's
 * circumference differs. Each spinner listener recomputes a chain of values in a fixed order, and
 * the result TextViews also serve as storage: later steps read back the rounded text that earlier
 * steps wrote. So sidewall and rim must be set before height, height before radius and
 * circumference, and both sides before the percentage differences. Alongside this an AsyncTask
 * fetches an advert document, loads its banner image into imPub and extracts the link that a tap
 * on the image opens.
 */
package zenvenix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import zenvenix.app.connectiondetector.ConnectionDetector;

public class CalculatorNatif extends Activity implements View.OnClickListener {
	CalculatorNatif activity;
	/**
	 * Written by loadingTask on its background thread and read in onPostExecute after it
	 * completes; all three stay null when there is no connection or the fetch throws.
	 */
	Document doc;
	Elements banner, link;
	Button bRetour;
	ImageView imPub;
	/**
	 * Sampled once in initUI, so a connection gained or lost later is not seen by the advert task
	 * or by taps on imPub.
	 */
	Boolean isInternetPresent;
	ConnectionDetector cd;
	String new_link = "", new_link2 = "";
	/**
	 * The TextViews hold both display and working state, original side first: tv13/tv14 widths,
	 * tv10/tv11 sidewalls, tv16/tv17 rims in mm, tv7/tv8 overall heights, tv4/tv5 radii and
	 * tv1/tv2 circumferences. tv15, tv12, tv18, tv9, tv6 and tv3 hold the matching percentage
	 * differences. Their text comes from doubleToDp, so it may use a comma as the decimal
	 * separator.
	 */
	TextView tv1, tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13,tv14,tv15,tv16,tv17,tv18,tvConclusion,tvmainconclusion;
	TextView tvOriginalTire,tvReplacementTire,tvDifference,tvReplacement,tvDatamm;
	/**
	 * Holds the last selections and view texts read by the calculate methods; each method assigns
	 * the fields it uses before reading them, so older values never feed a result.
	 */
	String SpinnerWidthValue,SpinnerProfileValue,TableSidewallValue,TableHeightValue,TableRimValue,ValOriginalRim,ValOriginalSidewall,ValOriginalHeight,ValOriginalRadius,ValOriginalCference,ValOriginalWidth;
	String SpinnerWidthValue1,SpinnerProfileValue1,TableSidewallValue1,TableHeightValue1,TableRimValue1,ValReplaceRim,ValReplaceSidewall,ValReplaceHeight,ValReplaceRadius,ValReplaceCference,ValReplaceWidth;
	String TableCHeight,TableCHeight1,text,calculateDifCference,swtext,swtext1,Conclusion;
	Spinner SpinnerWidth, SpinnerProfile, SpinnerRim,SpinnerWidth1, SpinnerProfile1, SpinnerRim1;	

	/**
	 * initUI must run first because every later step uses the views it looks up. setCalculatorText
	 * then seeds both rim cells with 254.0 (10 × 25.4), so the height methods have numbers to
	 * parse.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_natif);
		activity = this;
		initUI();
		setLanguage();
		setUIListener();
		setSpinnerAdapter();
		setCalculatorText();
		calculateSidewall(105);

	}

	@Override
	public void onClick(View v) {
		// Two views share this listener: the back button closes the activity, and imPub opens the
		// advert link.
		switch (v.getId()) {
		case R.id.bRetour:
			finish();
			break;
                case R.id.imPub:
			// Taps reach here only after onPostExecute has re-enabled imPub, because a disabled
			// view delivers no clicks, so with a connection new_link holds the extracted link by
			// then.
			if (isInternetPresent) {
                               System.out.println("QQQQQQQQ"+new_link);
                                   if(!new_link.startsWith("http://") && !new_link.startsWith("https://")){
			            new_link = "http://" + new_link;
                               }
		           Intent i = new Intent(Intent.ACTION_VIEW);
		           i.setData(Uri.parse(new_link));
		           startActivity(i);

			}
			break;
			
		}
	}

	/**
	 * Besides finding the views, this checks connectivity and starts the advert download, so the
	 * download begins before setLanguage and the spinner setup run.
	 */
	public void initUI() {
		bRetour = (Button) findViewById(R.id.bRetour);
		SpinnerWidth = (Spinner) findViewById(R.id.SpinnerWidth);
		SpinnerWidth1 = (Spinner) findViewById(R.id.SpinnerWidth1);
		SpinnerRim = (Spinner) findViewById(R.id.SpinnerRim);
		SpinnerRim1 = (Spinner) findViewById(R.id.SpinnerRim1);
		SpinnerProfile = (Spinner) findViewById(R.id.SpinnerProfile);
		SpinnerProfile1 = (Spinner) findViewById(R.id.SpinnerProfile1);
		imPub=(ImageView) findViewById(R.id.imPub);
		
		tv13=(TextView)findViewById(R.id.tv13);
		tv14=(TextView)findViewById(R.id.tv14);
		tv16=(TextView)findViewById(R.id.tv16);
		tv17=(TextView)findViewById(R.id.tv17);
		tv10=(TextView)findViewById(R.id.tv10);
		tv11=(TextView)findViewById(R.id.tv11);
		tv7=(TextView)findViewById(R.id.tv7);
		tv8=(TextView)findViewById(R.id.tv8);
		tv4=(TextView)findViewById(R.id.tv4);
		tv5=(TextView)findViewById(R.id.tv5);
		tv1=(TextView)findViewById(R.id.tv1);
		tv2=(TextView)findViewById(R.id.tv2);
		tv18=(TextView)findViewById(R.id.tv18);
		tv15=(TextView)findViewById(R.id.tv15);
		tv12=(TextView)findViewById(R.id.tv12);
		tv9=(TextView)findViewById(R.id.tv9);
		tv6=(TextView)findViewById(R.id.tv6);
		tv3=(TextView)findViewById(R.id.tv3);
		tvOriginalTire=(TextView)findViewById(R.id.tvOriginalTire);
		tvReplacementTire=(TextView)findViewById(R.id.tvReplacementTire);
		tvDifference=(TextView)findViewById(R.id.tvDifference);
		tvReplacement=(TextView)findViewById(R.id.tvReplacement);
		tvDatamm=(TextView)findViewById(R.id.tvDatamm);
		tvConclusion=(TextView)findViewById(R.id.tvConclusion);
		tvmainconclusion=(TextView)findViewById(R.id.tvmainconclusion);
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		imPub.setOnClickListener(this);
		new loadingTask().execute();
	}
	/**
	 * Each label gets English text when the default locale's language is en, and French text
	 * otherwise, so every other language also shows French.
	 */
	public void setLanguage(){
	if (Locale.getDefault().getLanguage().equals("en")) {
		tvOriginalTire.setText(Html.fromHtml("Original Tire"));
	} 
	else
		tvOriginalTire.setText(Html.fromHtml("Roue Initiale"));
	
	if (Locale.getDefault().getLanguage().equals("en")) {
		tvReplacementTire.setText(Html.fromHtml("Replacement Tire"));
	} 
	else
		tvReplacementTire.setText(Html.fromHtml("Roue de Remplacement"));
	
	if (Locale.getDefault().getLanguage().equals("en")) {
		tvDifference.setText(Html.fromHtml("Difference(%)"));
	} 
	else
		tvDifference.setText(Html.fromHtml("Diff\u017drence(%)"));
	
	if (Locale.getDefault().getLanguage().equals("en")) {
		tvReplacement.setText(Html.fromHtml("Replacement*"));
	} 
	else
		tvReplacement.setText(Html.fromHtml("Remplacement*"));
	
	if (Locale.getDefault().getLanguage().equals("en")) {
		tvDatamm.setText(Html.fromHtml("* Data in Millimetres (mm)"));
	} 
	else
		tvDatamm.setText(Html.fromHtml("* Valeurs en millim\ufffdtres (mm)"));
	
	}

	public void setUIListener() {
		bRetour.setOnClickListener(this);

	}

	/**
	 * Each listener recomputes only what its spinner affects, in dependency order: that side's
	 * sidewall or rim first, then height from those texts, then radius and circumference from the
	 * height, then the percentage differences from both sides. Selected items must be strings of
	 * whole numbers, or Integer.valueOf throws.
	 */
	public void setSpinnerAdapter() {
				
		SpinnerWidth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Width changes the sidewall and, through it, every later value, so this listener
				// also writes the width cell and the width difference in tv15.
				text = SpinnerWidth.getSelectedItem().toString();
				tv13.setText(text);
				tv10.setText(calculateSidewall(Integer.valueOf(text)));
				tv7.setText(calculateHeight(Integer.valueOf(text)));
				tv4.setText(calculateRadius(Integer.valueOf(text)));
				tv1.setText(calculateCference(Integer.valueOf(text)));
				tv18.setText(calculateDifRim(Integer.valueOf(text)));
				tv12.setText(calculateDifSidewall(Integer.valueOf(text)));
				tv15.setText(calculateDifWidth(Integer.valueOf(text)));
				tv9.setText(calculateDifHeight(Integer.valueOf(text)));
				tv6.setText(calculateDifRadius(Integer.valueOf(text)));
				tv3.setText(calculateDifCference(Integer.valueOf(text)));
				}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});
		
		// Mirrors the original-width listener for the replacement side, writing tv14, tv11, tv8,
		// tv5 and tv2 before the shared difference cells.
		SpinnerWidth1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				String text1 = SpinnerWidth1.getSelectedItem().toString();
				tv14.setText(text1);
				tv11.setText(calculateSidewall1(Integer.valueOf(text1)));
				tv8.setText(calculateHeight1(Integer.valueOf(text1)));
				tv5.setText(calculateRadius1(Integer.valueOf(text1)));
				tv2.setText(calculateCference1(Integer.valueOf(text1)));
				tv12.setText(calculateDifSidewall(Integer.valueOf(text1)));	
                                tv18.setText(calculateDifRim(Integer.valueOf(text1)));
                                tv15.setText(calculateDifWidth(Integer.valueOf(text1)));
				tv9.setText(calculateDifHeight(Integer.valueOf(text1)));	
				tv6.setText(calculateDifRadius(Integer.valueOf(text1)));	
				tv3.setText(calculateDifCference(Integer.valueOf(text1)));	
				}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});
		
		// Rim affects neither width nor sidewall, so only the rim cell and the values derived from
		// height are refreshed; a selection of 16 puts 406.4 in tv16.
		SpinnerRim.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				String text = SpinnerRim.getSelectedItem().toString();
				tv16.setText(calculateRim(Integer.valueOf(text)));
                                tv7.setText(calculateHeight(Integer.valueOf(text)));
				tv4.setText(calculateRadius(Integer.valueOf(text)));
				tv1.setText(calculateCference(Integer.valueOf(text)));
				tv18.setText(calculateDifRim(Integer.valueOf(text)));
				tv9.setText(calculateDifHeight(Integer.valueOf(text)));
				tv6.setText(calculateDifRadius(Integer.valueOf(text)));
				tv3.setText(calculateDifCference(Integer.valueOf(text)));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});

		SpinnerRim1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				String text1 = SpinnerRim1.getSelectedItem().toString();
				tv17.setText(calculateRim1(Integer.valueOf(text1)));
                                tv8.setText(calculateHeight1(Integer.valueOf(text1)));
				tv5.setText(calculateRadius1(Integer.valueOf(text1)));
				tv2.setText(calculateCference1(Integer.valueOf(text1)));
				tv18.setText(calculateDifRim(Integer.valueOf(text1)));
				tv9.setText(calculateDifHeight(Integer.valueOf(text1)));	
				tv6.setText(calculateDifRadius(Integer.valueOf(text1)));	
				tv3.setText(calculateDifCference(Integer.valueOf(text1)));	
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});

		// Profile changes the sidewall but not the width, so tv13 and tv15 are left as they are.
		SpinnerProfile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				String text = SpinnerProfile.getSelectedItem().toString();
				tv10.setText(calculateSidewall(Integer.valueOf(text)));
                                tv7.setText(calculateHeight(Integer.valueOf(text)));
				tv4.setText(calculateRadius(Integer.valueOf(text)));
				tv1.setText(calculateCference(Integer.valueOf(text)));
				tv18.setText(calculateDifRim(Integer.valueOf(text)));
				tv12.setText(calculateDifSidewall(Integer.valueOf(text)));
				tv9.setText(calculateDifHeight(Integer.valueOf(text)));
				tv6.setText(calculateDifRadius(Integer.valueOf(text)));
				tv3.setText(calculateDifCference(Integer.valueOf(text)));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});

		SpinnerProfile1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				String text1 = SpinnerProfile1.getSelectedItem().toString();
				tv11.setText(calculateSidewall1(Integer.valueOf(text1)));
                                tv8.setText(calculateHeight1(Integer.valueOf(text1)));
				tv5.setText(calculateRadius1(Integer.valueOf(text1)));
				tv2.setText(calculateCference1(Integer.valueOf(text1)));
				tv12.setText(calculateDifSidewall(Integer.valueOf(text1)));	
				tv18.setText(calculateDifRim(Integer.valueOf(text1)));
				tv9.setText(calculateDifHeight(Integer.valueOf(text1)));	
				tv6.setText(calculateDifRadius(Integer.valueOf(text1)));	
				tv3.setText(calculateDifCference(Integer.valueOf(text1)));	
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}});


	}
	/**
	 * Gives both rim cells a numeric value up front, because calculateHeight and calculateHeight1
	 * parse tv16 and tv17 as numbers.
	 */
	public void setCalculatorText(){
	tv16.setText(calculateRim(10));
	tv17.setText(calculateRim1(10));
	
	}
	
	/**
	 * Converts a rim diameter in inches to millimetres: 16 gives 16 × 25.4 = 406.4.
	 */
	public String calculateRim(int i){
        double rim_element=Double.valueOf(i);
	double rim =(rim_element*25.4);
	return doubleToDp(rim);
	}
	
	/**
	 * Same conversion for the replacement rim; its callers write the result to tv17.
	 */
	public String calculateRim1(int i){
        double rim1_element=Double.valueOf(i);
	double rim1 =(rim1_element*25.4);
	return doubleToDp(rim1);
	}
	
	/**
	 * Reads the current width and profile selections directly and returns profile percent of
	 * width: width 205 with profile 55 gives 0.55 × 205 = 112.75, shown as 112.8. The selected
	 * items are cast, so the spinner adapters must hold Strings.
	 */
	public String calculateSidewall(int i){
	SpinnerProfileValue=(String) SpinnerProfile.getSelectedItem();
        double dbSpinnerProfileWidth=Double.valueOf(SpinnerProfileValue);
        SpinnerWidthValue=(String) SpinnerWidth.getSelectedItem();
        double dbSpinnerWidthWidth=Double.valueOf(SpinnerWidthValue);
	double net_value =((dbSpinnerProfileWidth/100)*dbSpinnerWidthWidth);
	
	return doubleToDp(net_value);
	}
	
	/**
	 * Replacement-side counterpart, reading SpinnerWidth1 and SpinnerProfile1.
	 */
	public String calculateSidewall1(int i){
	SpinnerProfileValue1=(String) SpinnerProfile1.getSelectedItem();
        double dbSpinnerProfileWidth1=Double.valueOf(SpinnerProfileValue1);
        SpinnerWidthValue1=(String) SpinnerWidth1.getSelectedItem();
        double dbSpinnerWidthWidth1=Double.valueOf(SpinnerWidthValue1);
	double net_value1 =(dbSpinnerProfileWidth1/100)*dbSpinnerWidthWidth1;
	return doubleToDp(net_value1);
	}
	
	/**
	 * Overall height is the rim plus two sidewalls, parsed back from tv16 and tv10, so it uses the
	 * rounded sidewall: rim 406.4 and sidewall 112.8 give 406.4 + 225.6 = 632.0.
	 */
	public String calculateHeight(int i){ 
	TableRimValue=tv16.getText().toString();
        TableSidewallValue =tv10.getText().toString();
        // Turns a locale comma written by doubleToDp back into a point, since Double.valueOf only
        // accepts a point.
        TableSidewallValue=TableSidewallValue.replace(",",".");
        double convsidewall=(Double.valueOf(TableSidewallValue));
        convsidewall=2*convsidewall;	
	TableRimValue=TableRimValue.replace(",",".");
        double conv_elementrim=(Double.valueOf(TableRimValue));
	return doubleToDp((conv_elementrim + convsidewall));
	}
	
	/**
	 * Replacement-side counterpart, reading tv17 and tv11.
	 */
	public String calculateHeight1(int i){
	TableRimValue1=tv17.getText().toString();
        TableSidewallValue1=tv11.getText().toString();
	TableSidewallValue1=TableSidewallValue1.replace(",",".");
        double convsidewall1=(Double.valueOf(TableSidewallValue1));
        convsidewall1=2*convsidewall1;
	TableRimValue1=TableRimValue1.replace(",",".");
        double conv_elementrim1=(Double.valueOf(TableRimValue1));
	return doubleToDp((conv_elementrim1 + convsidewall1));
	}
	
	
	/**
	 * Halves the height text in tv7, so 632.0 gives 316.0.
	 */
	public String calculateRadius(int i) {
	TableHeightValue=tv7.getText().toString();
	TableHeightValue=TableHeightValue.replace(",",".");
        double val_calHeight=(Double.valueOf(TableHeightValue));
	double val_calHeight2=val_calHeight/2;
	return doubleToDp(val_calHeight2);
	}
	
	public String calculateRadius1(int i) {
	TableHeightValue1=tv8.getText().toString();
	TableHeightValue1=TableHeightValue1.replace(",",".");
        double val_calHeight1=(Double.valueOf(TableHeightValue1));
	double val_calHeight3=val_calHeight1/2;
	return doubleToDp(val_calHeight3);
	}
	
	/**
	 * Multiplies the height text in tv7 by π: 632.0 gives about 1985.49, shown as 1985.5.
	 */
	public String calculateCference(int i) {
	TableCHeight=tv7.getText().toString();
	TableCHeight=TableCHeight.replace(",",".");
        double val_CHeight=(Double.valueOf(TableCHeight));
	double val_CFHeight=val_CHeight*Math.PI;
	return doubleToDp(val_CFHeight);
	}
	
	public String calculateCference1(int i) {
	TableCHeight1=tv8.getText().toString();
	TableCHeight1=TableCHeight1.replace(",",".");
        double val_CHeight1=(Double.valueOf(TableCHeight1));
	double val_CFHeight1=val_CHeight1*Math.PI;
	return doubleToDp(val_CFHeight1);
	}
	
	/**
	 * Percentage change computed as (replacement − original) / original × 100 on the tv17 and tv16
	 * texts: rims of 406.4 and 457.2 give 50.8 / 406.4 × 100 = 12.5. The other calculateDif
	 * methods follow the same pattern on their own cell pairs.
	 */
	public String calculateDifRim(int i) {
	ValReplaceRim=tv17.getText().toString();
	ValReplaceRim=ValReplaceRim.replace(",",".");
	double dbValReplaceRim=(Double.valueOf(ValReplaceRim));
	ValOriginalRim=tv16.getText().toString();
	ValOriginalRim=ValOriginalRim.replace(",",".");
	double dbValOriginalRim=(Double.valueOf(ValOriginalRim));
	 return doubleToDp(((dbValReplaceRim-dbValOriginalRim)/dbValOriginalRim)*100);
	}
	
	/**
	 * Widths come straight from tv13 and tv14, which hold raw spinner text, so no comma
	 * replacement is needed: 205 to 225 gives 20 / 205 × 100 ≈ 9.76, shown as 9.8.
	 */
	public String calculateDifWidth(int i) {
	ValReplaceWidth=tv14.getText().toString();
	double dbValReplaceWidth=(Double.valueOf(ValReplaceWidth));
	ValOriginalWidth=tv13.getText().toString();
	double dbValOriginalWidth=(Double.valueOf(ValOriginalWidth));
	
	return doubleToDp((((dbValReplaceWidth-dbValOriginalWidth)/dbValOriginalWidth)*100));
	}
	
	/**
	 * An original value of zero makes the division yield Infinity or NaN, which doubleToDp formats
	 * as text rather than throwing.
	 */
	public String calculateDifSidewall(int i) {
	ValReplaceSidewall=tv11.getText().toString();
        ValReplaceSidewall=ValReplaceSidewall.replace(",",".");
	double dbValReplaceSidewall=(Double.valueOf(ValReplaceSidewall));
	ValOriginalSidewall=tv10.getText().toString();
	ValOriginalSidewall=ValOriginalSidewall.replace(",",".");
	double dbValOriginalSidewall=(Double.valueOf(ValOriginalSidewall));
	return doubleToDp(((dbValReplaceSidewall-dbValOriginalSidewall)/dbValOriginalSidewall)*100);
	}
	
	public String calculateDifHeight(int i) {
	ValReplaceHeight=tv8.getText().toString();
        ValReplaceHeight=ValReplaceHeight.replace(",",".");
	double dbValReplaceHeight=(Double.valueOf(ValReplaceHeight));
	ValOriginalHeight=tv7.getText().toString();
	ValOriginalHeight=ValOriginalHeight.replace(",",".");
	double dbValOriginalHeight=(Double.valueOf(ValOriginalHeight));
	return doubleToDp(((dbValReplaceHeight-dbValOriginalHeight)/dbValOriginalHeight)*100);
	}
	
	public String calculateDifRadius(int i) {
	ValReplaceRadius=tv5.getText().toString();
        ValReplaceRadius=ValReplaceRadius.replace(",",".");
	double dbValReplaceRadius=(Double.valueOf(ValReplaceRadius));
	ValOriginalRadius=tv4.getText().toString();
	ValOriginalRadius=ValOriginalRadius.replace(",",".");
	double dbValOriginalRadius=(Double.valueOf(ValOriginalRadius));
	return doubleToDp(((dbValReplaceRadius-dbValOriginalRadius)/dbValOriginalRadius)*100);
	}
	
	/**
	 * Besides returning the rounded percentage for tv3, this computes the same figure at full
	 * precision and passes it to displayValue, so both conclusion cells are refreshed on every
	 * recomputation that reaches this method.
	 */
	public String calculateDifCference(int i) {
	ValReplaceCference=tv2.getText().toString();
        ValReplaceCference=ValReplaceCference.replace(",",".");
	double dbValReplaceCference=(Double.valueOf(ValReplaceCference));
	ValOriginalCference=tv1.getText().toString();
	ValOriginalCference=ValOriginalCference.replace(",",".");
	double dbValOriginalCference=(Double.valueOf(ValOriginalCference));
        // ddoubleToDp does not round; it passes the value through text and back, so displayValue
        // receives the unrounded percentage.
        double diffvalue=ddoubleToDp(((dbValReplaceCference-dbValOriginalCference)/dbValOriginalCference)*100);
	displayValue(diffvalue);
	return doubleToDp(((dbValReplaceCference-dbValOriginalCference)/dbValOriginalCference)*100);
	}

	/**
	 * Builds a sentence from the line_one to line_five resources with the percentage, the word
	 * larger or smaller, 100 plus the percentage and a further scaled figure; a difference of 0.73
	 * shows 0.7 and 100.7. A difference of exactly 0 takes the smaller wording.
	 */
	public void displayValue(double difference){
	if(difference>0)
	tvConclusion.setText((getResources().getString(R.string.line_one)) + " "+ doubleToDp(difference) + getResources().getString(R.string.line_two) + " "+"larger" + getResources().getString(R.string.line_three )+" "+ doubleToDp((100+difference))+" "+getResources().getString(R.string.line_four) + "."+"("+ doubleToDp(((100+difference)/1.666))+getResources().getString(R.string.line_five )+""
);
		
	else
	tvConclusion.setText((getResources().getString(R.string.line_one)) +" "+doubleToDp(difference)+""+getResources().getString(R.string.line_two) +" "+"smaller" + getResources().getString(R.string.line_three )+" "+ doubleToDp((100+difference))+" "+getResources().getString(R.string.line_four) + "."+"("+ doubleToDp(((100+difference)/1.666))+getResources().getString(R.string.line_five )+""
);

	
	System.out.println("difference "+ difference);
     // The ±3 bound is inclusive and is applied to the unrounded value: 3.0 turns the verdict
     // green with line_six, while 3.04 turns it red with line_seven even though tv3 shows 3.0.
     if (difference<=3.00 && difference>=-3.00)
		{
	 	tvmainconclusion.setText(getResources().getString(R.string.line_six));
		tvmainconclusion.setTextColor(Color.GREEN);
                }
	 else 
                {
		tvmainconclusion.setText(getResources().getString(R.string.line_seven));
		tvmainconclusion.setTextColor(Color.RED);}
	} 
        public void displayMainConclusion(double difference)
        {
        tvmainconclusion.setText("ygh");
	}
       
        /**
         * Formats to one decimal, rounding half up and using the default locale, so 112.75 becomes
         * 112.8, or 112,8 under a French locale; that is why the readers replace a comma before
         * parsing.
         */
        public String doubleToDp(double d)
	{
		return String.format("%.1f", d); 
	}
	/**
	 * String.valueOf on a double always writes a point, so the replace changes nothing and
	 * stringToDouble reads the value back.
	 */
	public double ddoubleToDp(double d)
	{
		String doubleVal=String.valueOf(d).replace(",",".");
		return stringToDouble(doubleVal ); 
	}
        /**
         * Parses with English conventions, a point as the decimal separator and a comma as
         * grouping. If the start of the string cannot be parsed, d stays 0, so callers get 0 after
         * the stack trace is printed.
         */
        public double stringToDouble(String s)
        {
        double d = 0;
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        try {
        try {
        d = nf.parse(s).doubleValue();
        } catch (ParseException e) {
        e.printStackTrace();
        }
        } catch (android.net.ParseException e) {
        e.printStackTrace();
        }
        return d; }

	/**
	 * Downloads an advert document off the main thread, then shows the banner image and extracts
	 * the link on the main thread. doInBackground writes doc, banner and link, which onPostExecute
	 * reads after doInBackground returns.
	 */
	class loadingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Keeps taps from reaching onClick before new_link has been set.
			imPub.setEnabled(false);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// If the fetch threw, banner is null here and the exception lands in the catch
				// below, which skips setEnabled, so imPub stays disabled. Without a connection the
				// block is skipped and imPub is re-enabled.
				if (isInternetPresent && banner.text() != null) {
                                        // Uses the banner text as the image URL and shows
                                        // R.drawable.pub until the image loads.
                                        UrlImageViewHelper.setUrlDrawable(imPub, banner.text(),R.drawable.pub);
                                        imPub.setScaleType(ImageView.ScaleType.FIT_XY); 
                                        // The ad link is the text between the empty "<link />" tag and "</ads>".
                                        int position=doc.toString().indexOf("<link />"); 
                                        int position2=doc.toString().indexOf("</ads>"); 
                                        // 8 is the length of "<link />", so the substring starts
                                        // just after that tag. If a marker is missing, indexOf
                                        // gives -1 and substring can throw into the catch below.
                                        new_link=doc.toString().substring(position+8, position2);
                                        System.out.println("doc.toString(): "+position);
                                        System.out.println("doc.toString(): "+"banner element"+position2);
                                        System.out.println("doc.toString(): "+"link element "+new_link);

				}
				imPub.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		
		}

		@Override
		public Void doInBackground(Void... params) {
			// Fetches only when a connection was present at creation; otherwise doc, banner and
			// link stay null.
			if (isInternetPresent) {
				try {
                                        doc = Jsoup
                                                            .connect("http://test.example/zenvenix_bo/ws/RandomAds.php")
                                                            .get();
                                        	    // Selects elements by tag name; onPostExecute uses
                                        	    // the combined text of all banner elements as the
                                        	    // image URL.
                                        	    banner = doc.select("banner");
                                        	    link=doc.select("link");
                                        	    System.out.println("link: "+link);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

}

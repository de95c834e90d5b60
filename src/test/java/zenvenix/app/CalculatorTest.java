/*
 * Drives CalculatorNatif through its six size spinners and checks the text of the result cells and
 * of both verdicts. After each selection it idles the main looper, so the spinner listeners have
 * run before any cell is read.
 */
package zenvenix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvenix.app.host.Host;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
	CalculatorNatif calculator;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		calculator = Robolectric.buildActivity(CalculatorNatif.class).setup().get();
	}

	private void pick(int spinner, String value) {
		Spinner s = (Spinner) calculator.findViewById(spinner);
		// Selects the last entry whose text equals the value; when nothing matches, the spinner
		// keeps its current selection.
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).toString().equals(value))
				s.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String cell(int id) {
		return ((TextView) calculator.findViewById(id)).getText().toString();
	}

	@Test
	public void originalAndReplacementSizesGiveEveryCellAndTheVerdict() {
		pick(R.id.SpinnerWidth, "205");
		pick(R.id.SpinnerProfile, "55");
		pick(R.id.SpinnerRim, "16");
		pick(R.id.SpinnerWidth1, "225");
		pick(R.id.SpinnerProfile1, "45");
		pick(R.id.SpinnerRim1, "17");

		int[] ids = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8,
				R.id.tv9, R.id.tv10, R.id.tv11, R.id.tv12, R.id.tv13, R.id.tv14, R.id.tv15, R.id.tv16,
				R.id.tv17, R.id.tv18 };
		// The figures relate as follows: tv10 112.8 is 205 × 0.55 rounded, tv7 632.0 is 406.4 + 2
		// × 112.8, tv1 1985.5 is π × 632.0, and tv3 0.4 is (634.4 − 632.0) / 632.0 as a percent.
		String[] expected = { "1985.5", "1993.0", "0.4", "316.0", "317.2", "0.4", "632.0", "634.4",
				"0.4", "112.8", "101.3", "-10.2", "205", "225", "9.8", "406.4", "431.8", "6.3" };
		for (int i = 0; i < ids.length; i++)
			assertEquals("tv" + (i + 1), expected[i], cell(ids[i]));
		// A tyre 0.4% larger gives 100 × 1.004 = 100.4 km/h, and 60 × 1.004 gives about 60.3 mph.
		assertEquals("The circumference differs by 0.4%: the replacement tyre is larger. When your"
				+ " speedometer shows 100 km/h, you drive at 100.4 km/h.(60.3 mph at an indicated 60 mph)",
				cell(R.id.tvConclusion));
		assertEquals(calculator.getString(R.string.line_six), cell(R.id.tvmainconclusion));

		// changing the original size afterwards recomputes every difference
		pick(R.id.SpinnerWidth, "225");
		pick(R.id.SpinnerProfile, "45");
		pick(R.id.SpinnerRim, "17");
		// With equal sizes, every difference cell reads 0.0.
		for (int id : new int[] { R.id.tv3, R.id.tv6, R.id.tv9, R.id.tv12, R.id.tv15, R.id.tv18 })
			assertEquals("0.0", cell(id));
	}

	@Test
	public void theVerdictTurnsAtThreePercentEitherWay() {
		TextView verdict = (TextView) calculator.findViewById(R.id.tvmainconclusion);
		// Exactly ±3.0 is still green and ±3.1 turns red, so the three percent boundary counts as
		// acceptable.
		double[] differences = { 3.0, -3.0, 3.1, -3.1 };
		int[] colours = { Color.GREEN, Color.GREEN, Color.RED, Color.RED };
		for (int i = 0; i < differences.length; i++) {
			calculator.displayValue(differences[i]);
			assertEquals(String.valueOf(differences[i]), colours[i], verdict.getCurrentTextColor());
		}
		// After the last call, −3.1, the verdict text is line_seven and the conclusion says
		// smaller.
		assertEquals(calculator.getString(R.string.line_seven), verdict.getText().toString());
		assertEquals(true, cell(R.id.tvConclusion).contains("smaller"));
	}
}

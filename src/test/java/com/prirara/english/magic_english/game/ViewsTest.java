/*
 * Draws custom views onto a recording canvas under Robolectric and checks what they paint: the
 * loading bar's rounded-rect edges as progress changes, and the outline and fill passes of the
 * stroke text views. It also checks that the base layout keeps its context. draw() sets current
 * before drawing, so each recorded text entry reflects the view being drawn at that moment.
 */
package com.prirara.english.magic_english.game;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.*;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirara.english.magic_english.R;
import com.prirara.english.magic_english.widget.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ui.BaseLinearLayout;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final List<Object> drawn = new ArrayList<>();
    private TextView current;
    /**
     * Only drawRoundRect and this drawText overload are recorded. A rect adds its right edge. A
     * text pass adds the current view's paint style and text colour, read from the view rather
     * than from p.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)) {
        public void drawRoundRect(RectF r, float rx, float ry, Paint p) { drawn.add(r.right); }
        public void drawText(CharSequence t, int s, int e, float x, float y, Paint p) { drawn.add(current.getPaint().getStyle() + " " + Integer.toHexString(current.getCurrentTextColor())); }
    };

    @Test
    public void progressBarClampsAndSizesTheBar() {
        // The activity is built but never created; it serves only as the bar's Context.
        CustomLoadingProgressBar bar = new CustomLoadingProgressBar(Robolectric.buildActivity(TrainingActivity.class).get());
        bar.layout(0, 0, 300, 50);
        bar.draw(canvas);
        bar.setProgress(40);
        bar.draw(canvas);
        bar.setProgress(150);
        bar.draw(canvas);
        // Right edges in draw order over three draws. 292 stays inside the 300-px layout, and
        // progress 150 gives 275 rather than an edge past it.
        assertEquals(List.of(292f, 292f, 125f, 292f, 275f), drawn);
    }

    private void draw(TextView view) {
        current = view;
        view.setText("Hi");
        view.setTextColor(0xff0000ff);
        // A MeasureSpec of 0 is UNSPECIFIED, so the view takes the size its text asks for.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
    }

    @Test
    public void strokeTextViewOutlinesWhenWidthIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "#0000ff")
                .addAttribute(R.attr.strokeColor, "#ff0000").addAttribute(R.attr.strokeWidth, "4px").build();
        StrokeTextView view = new StrokeTextView(activity, attrs);
        assertEquals(4f, view.getStrokeWidth(), 0);
        draw(view);
        StrokeTextView plain = new StrokeTextView(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "#0000ff").build());
        assertEquals(0xff0000ff, plain.getStrokeColor());
        draw(plain);
        // The stroked view draws an outline recorded in red, which proves its own text colour is
        // the stroke colour during that pass, then a blue fill. The plain view, whose stroke
        // colour falls back to its text colour, draws one fill.
        assertEquals(List.of("STROKE ffff0000", "FILL ff0000ff", "FILL ff0000ff"), drawn);
    }

    @Test
    public void dialogTitlesDrawVisiblePasses() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        TextView success = new GameLevelSuccessDialogStrokeGradientTextView(activity, null);
        TextView bean = new NumGameLevelFinishBeanDialogStrokeGradientTextView(activity, null);
        draw(success);
        draw(bean);
        draw(new ExitConfirmDialogTitleTextView(activity, null));
        String stroke = "FILL_AND_STROKE ff0000ff";
        // Each gradient title gives two FILL_AND_STROKE passes and a fill; the exit title gives a
        // single fill.
        assertEquals(List.of(stroke, stroke, "FILL ff0000ff", stroke, stroke, "FILL ff0000ff", "FILL ff0000ff"), drawn);
        // the gradient titles leave an outline and an opaque fill
        for (TextView title : List.of(success, bean)) {
            assertTrue(title.getPaint().getStrokeWidth() > 0);
            // Reads the shader's private colour array, so the shader must be a gradient with that
            // field; Color.alpha of a colour long is 1.0 when opaque.
            for (long colour : (long[]) ReflectionHelpers.getField(title.getPaint().getShader(), "mColorLongs")) {
                assertEquals(1f, Color.alpha(colour), 0);
            }
        }
    }

    @Test
    public void baseLayoutBuildsOnItsContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertSame(activity, new BaseLinearLayout(activity) { }.getContext());
    }
}

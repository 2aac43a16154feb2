/*
 * Exercises the app's reusable widgets and the category adapter inside a blank Robolectric
 * activity that @Before builds afresh. A test either shows its view at a fixed size through
 * show(), which makes it the activity's content and runs the main looper for a frame, or paints it
 * with draw() into a bitmap whose pixels it then reads. Posted work such as layout, Picasso's
 * image loads and pager settling runs as idleFrame() moves the looper's clock on, alone or inside
 * AppTest's waitFor.
 */
package com.torrevio.btv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevio.btv.adapters.CategoryAdapter;
import com.torrevio.btv.controls.DisableableViewPager;
import com.torrevio.btv.controls.FeedbackCardView;
import com.torrevio.btv.controls.FeedbackCheckBox;
import com.torrevio.btv.controls.LineDrawView;
import com.torrevio.btv.controls.MMWItemDecoration;
import com.torrevio.btv.controls.ObservableWebView;
import com.torrevio.btv.layout.SquareRelativeLayout;
import com.torrevio.btv.model.ModelQuizItem.ModelQuizAnswer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics makes Canvas calls paint real pixels, which the pixel reads in the line test
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReusablePartsTest extends AppTest {
    /**
     * Recreated before each test; show() replaces its content view.
     */
    private Activity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Shows the view at the given size and lets a frame pass (layout, pre-draw). */
    private void show(View view, int width, int height) {
        // The parent gives the view fixed width and height params, so show(list, 300, 400) lays
        // the list out at 300 by 400 px.
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        activity.setContentView(root);
        idleFrame();
    }

    private static void idleFrame() {
        // Moves the main looper's clock 50 ms on and runs every message due by then, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static Bitmap draw(View view, int width, int height) {
        // A new ARGB_8888 bitmap starts all zero, so a pixel that reads 0 was never painted.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void categoryAdapterBindsTitleAndIconAndFindsRowById() throws Exception {
        // The ids given here are what notifyItemChanged(String) looks up; the title is the part of
        // systemAnswer before '#', so "Cat#Dog" shows "Cat".
        ModelQuizAnswer cat = new ModelQuizAnswer(7), cow = new ModelQuizAnswer(9);
        cat.systemAnswer = "Cat#Dog";
        cat.imageURL = server.getBaseUrl() + "media/cat.png";
        cow.systemAnswer = "Cow#Pig";
        cow.imageURL = "";  // Picasso refuses an empty path: logged, the row keeps its title
        CategoryAdapter adapter = new CategoryAdapter(activity, Arrays.asList(cat, cow));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        show(list, 300, 400);
        View row0 = list.getChildAt(0), row1 = list.getChildAt(1);
        assertEquals("Cat", ((TextView) row0.findViewById(R.id.category_title)).getText().toString());
        assertEquals("Cow", ((TextView) row1.findViewById(R.id.category_title)).getText().toString());
        // Picasso's dispatcher batches completions on a delay of the looper clock: let it run on
        waitFor(() -> {
            // Each pass advances the looper 50 ms; the wait ends when cat's row hides its progress
            // bar, its image loaded.
            idleFrame();
            return row0.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
        });
        assertNotNull(((ImageView) row0.findViewById(R.id.category_icon)).getDrawable());
        // Cow's failed load leaves its icon empty and its progress bar showing.
        assertNull(((ImageView) row1.findViewById(R.id.category_icon)).getDrawable());
        assertEquals(View.VISIBLE, row1.findViewById(R.id.progress_bar).getVisibility());

        List<Integer> changed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // RecyclerView sends payload-free change notices to this three-argument form with a
            // null payload, so it catches each notifyItemChanged.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed.add(positionStart);
            }
        });
        // Lookup goes by id in adapter order: "9" is cow at 1, "7" is cat at 0, and the unknown
        // "5" still reaches the observer, as -1.
        adapter.notifyItemChanged("9");
        adapter.notifyItemChanged("7");
        adapter.notifyItemChanged("5");
        assertEquals(Arrays.asList(1, 0, -1), changed);

        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((v, position) -> clicked.add(position));
        row1.performClick();
        assertEquals(Arrays.asList(1), clicked);
    }

    /** I, C, X for the interact, correct, incorrect states the view shows, + for the platform's base. */
    private static String states(View view, int base) {
        // getDrawableState() is the merged set, platform and custom states together, so one list
        // answers both kinds of check.
        List<Integer> s = Arrays.stream(view.getDrawableState()).boxed().collect(Collectors.toList());
        return (s.contains(R.attr.state_interact) ? "I" : "") + (s.contains(R.attr.state_correct) ? "C" : "")
                + (s.contains(R.attr.state_incorrect) ? "X" : "") + (s.contains(base) ? "+" : "");
    }

    @Test
    public void feedbackViewsMergeTheirStatesOnRefresh() {
        FeedbackCardView card = new FeedbackCardView(activity, null);
        card.setPressed(true);
        assertEquals("I+", states(card, android.R.attr.state_pressed));
        card.setCorrect(true);
        assertEquals("I+", states(card, android.R.attr.state_pressed));  // not yet refreshed
        // The setters only store flags; refreshDrawableState builds the set again and merges them
        // in.
        card.refreshDrawableState();
        assertEquals("IC+", states(card, android.R.attr.state_pressed));
        card.setInteract(false);
        card.setCorrect(false);
        card.setIncorrect(true);
        card.refreshDrawableState();
        assertEquals("X+", states(card, android.R.attr.state_pressed));
        card.setInteract(true);
        card.setCorrect(true);
        card.refreshDrawableState();
        // The flags are independent, so correct and incorrect can show together.
        assertEquals("ICX+", states(card, android.R.attr.state_pressed));

        FeedbackCheckBox box = new FeedbackCheckBox(activity, null);
        // The check box merges the same flags with the platform's checked state.
        box.setChecked(true);
        box.setIncorrect(true);
        box.refreshDrawableState();
        assertEquals("IX+", states(box, android.R.attr.state_checked));
        box.setCorrect(true);
        box.refreshDrawableState();
        assertEquals("ICX+", states(box, android.R.attr.state_checked));
    }

    @Test
    public void lineDrawViewDrawsOneDashedLinePerStoredY() {
        LineDrawView lines = new LineDrawView(activity, null);
        // An Integer and a Float together: the view reads any Number as a y.
        ArrayList<Number> ys = new ArrayList<>(Arrays.asList(10, 30f));
        lines.setLinkData(2, ys);
        Bitmap b = draw(lines, 100, 50);
        // Three points on each stored y: inside a dash, inside a gap, and near the right edge of
        // the 100 px canvas.
        for (int y : new int[]{10, 30}) {
            assertEquals(Color.GRAY, b.getPixel(2, y));
            assertEquals(0, b.getPixel(10, y));          // the gap of the dash
            assertEquals(Color.GRAY, b.getPixel(92, y)); // across the canvas' width
        }
        assertEquals(0, b.getPixel(2, 20));

        ys.clear();
        ys.add(40);  // the view keeps the list itself; the last draw's lines are dropped
        b = draw(lines, 100, 50);
        assertEquals(0, b.getPixel(2, 10));
        assertEquals(Color.GRAY, b.getPixel(2, 40));
    }

    @Test
    public void mmwDecorationHandsOnAttachedRowCentres() {
        List<List<Double>> seen = new ArrayList<>();  // each draw's centres
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                // Rows are 40 px high and as wide as the list (-1 is MATCH_PARENT), so the 100 px
                // list attaches rows 0 to 2.
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 40));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        list.addItemDecoration(new MMWItemDecoration(m -> seen.add(m.stream().map(Number::doubleValue).collect(Collectors.toList()))));
        show(list, 200, 100);
        draw(list, 200, 100);
        // Rows span 0–40, 40–80 and 80–120, so the centres are 20, 60 and 100; the partly visible
        // third row counts.
        assertEquals(Arrays.asList(20.0, 60.0, 100.0), seen.get(seen.size() - 1));
        list.scrollBy(0, 30);
        draw(list, 200, 100);
        // After scrolling 30 px, rows 0 to 3 span -30–10, 10–50, 50–90 and 90–130: centres are in
        // the list's coordinates and may lie outside it.
        assertEquals(Arrays.asList(-10.0, 30.0, 70.0, 110.0), seen.get(seen.size() - 1));
    }

    @Test
    public void observableWebViewHidesAfter100DownAndShowsAfter50Up() {
        ObservableWebView web = new ObservableWebView(activity);
        List<String> calls = new ArrayList<>();
        web.scrollTo(0, 200);  // no callback yet: not counted
        web.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onShow() {
                calls.add("show");
            }

            @Override
            public void onHide() {
                calls.add("hide");
            }
        });
        web.scrollTo(0, 199);  // up while shown: not counted
        web.scrollTo(0, 299);  // 100 down
        web.scrollTo(0, 300);  // 100 is not past the threshold; now 101
        assertEquals(Arrays.asList(), calls);
        // The hide comes on the first downward step after the total has passed 100, so at 301, not
        // 300.
        web.scrollTo(0, 301);
        assertEquals(Arrays.asList("hide"), calls);
        web.scrollTo(0, 500);  // down while hidden: not counted
        web.scrollTo(0, 450);
        web.scrollTo(0, 449);
        assertEquals(Arrays.asList("hide"), calls);
        // Likewise upward: 450 and 449 add 51 without a show, and the next step up shows.
        web.scrollTo(0, 448);
        assertEquals(Arrays.asList("hide", "show"), calls);
    }

    @Test
    public void squareLayoutTakesItsWidthAsHeight() {
        SquareRelativeLayout square = new SquareRelativeLayout(activity);
        // Both specs are EXACTLY but differ; the width wins, for 120 by 120.
        square.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(120, square.getMeasuredWidth());
        assertEquals(120, square.getMeasuredHeight());
    }

    private static void swipeLeft(View view) {
        // One leftward drag at y 50 from x 180 to x 20, a move every 20 px and 10 ms: 160 of the
        // pager's 200 px in 80 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 180, 50, 0));
        for (int x = 160; x >= 20; x -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 20, 50, 0));
        idleFrame();
    }

    @Test
    public void disableableViewPagerSwipesOnlyWhenEnabled() {
        DisableableViewPager pager = new DisableableViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Page 0 is not clickable, so its touches reach the pager's onTouchEvent; on page
                // 1 the pager must intercept. Swiping from both covers both paths.
                View page = new View(container.getContext());
                page.setClickable(position == 1);  // a page that takes touches: the pager must intercept
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        show(pager, 200, 100);
        pager.setPagingEnabled(false);
        pager.setCurrentItem(1, false);  // still works while swiping is off
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        // Page 1 at 200 px width puts scrollX at 200; any drag would have moved it.
        assertEquals(200, pager.getScrollX());  // not even dragged
        pager.setCurrentItem(0, false);
        // From page 0 the swipe goes through onTouchEvent and is ignored too.
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());
        pager.setPagingEnabled(true);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }
}

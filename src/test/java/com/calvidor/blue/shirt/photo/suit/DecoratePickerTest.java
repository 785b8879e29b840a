/*
 * Walks all six bottom-menu entries of EditingActivity in turn. For each entry it opens the picker
 * and checks the picker's title, item count and second picture against that entry's list, then
 * picks that item and returns the result. The first entry's pick must become the background
 * picture, and each later pick must add one StickerView as the last child of the content root.
 * Stickers pile up across iterations, and the child-count check relies on that.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidor.blue.shirt.photo.suit.activityes.BackgroundSelectActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.EditingActivity;
import com.calvidor.blue.shirt.photo.suit.utils.Constant;
import com.calvidor.blue.shirt.photo.suit.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The picker: each bottom-menu entry opens its own list; the pick lands on the canvas. */
@RunWith(RobolectricTestRunner.class)
public class DecoratePickerTest {

    @Test
    public void eachMenuEntryPicksFromItsOwnList() throws Exception {
        // A 40x60 picture saved under the name profile.jpg, whose path is put in
        // Constant.tempImagePath before the editing screen is built.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "profile.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Constant.tempImagePath = photo.getAbsolutePath();
        EditingActivity editing = Robolectric.buildActivity(EditingActivity.class).setup().get();
        Host.settle();
        RecyclerView menu = editing.findViewById(R.id.recycler_bottom_menu);
        RelativeLayout root = editing.findViewById(R.id.mContentRootView);
        // Child count before any pick. The background entry adds no child and each sticker entry
        // adds one, so after entry i the count is children + i.
        int children = root.getChildCount();
        // Lists in menu order, so lists.get(i) belongs to menu position i; sizes holds the item
        // count each picker is expected to show.
        List<List<Integer>> lists = Arrays.asList(Constant.getBackgroundList(), Constant.getHairsList(),
                Constant.getBeardsList(), Constant.getMochsList(), Constant.getGlassList(), Constant.getCapsList());
        int[] sizes = {12, 16, 10, 10, 8, 11};
        for (int i = 0; i < 6; i++) {
            // Scrolling first lays out row i, since findViewHolderForAdapterPosition gives null
            // for rows that are not laid out.
            menu.scrollToPosition(i);
            Host.settle();
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            Activity picker = Host.follow(editing);
            assertTrue(picker instanceof BackgroundSelectActivity);
            TextView title = picker.findViewById(R.id.tv_tital);
            assertEquals(Constant.EditBottomMenuList.get(i).getMenuName(), title.getText().toString());
            RecyclerView grid = picker.findViewById(R.id.recycler_select_bg);
            assertEquals(sizes[i], grid.getAdapter().getItemCount());
            // Row 1 is the one checked and picked, so the second entry of the list is what must
            // reach the editing screen.
            View row = grid.findViewHolderForAdapterPosition(1).itemView;
            assertTrue(same(((ImageView) row.findViewById(R.id.iv_bg)).getDrawable(), lists.get(i).get(1)));
            row.performClick();
            // Hands the picker's result back to the editing screen before the editing screen's
            // views are checked.
            Host.finishWithResult(picker, editing);
            if (i == 0) {
                ImageView background = editing.findViewById(R.id.iv_background);
                assertTrue(same(background.getDrawable(), lists.get(0).get(1)));
            } else {
                assertEquals(children + i, root.getChildCount());
                assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof StickerView);
            }
        }
    }

    private static boolean same(Drawable shown, int res) {
        // Drawables are compared by their pixels through Bitmap.sameAs, because the shown drawable
        // and the freshly loaded one are separate objects; both must be BitmapDrawables or the
        // cast throws.
        Drawable expected = ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), res);
        return ((BitmapDrawable) shown).getBitmap().sameAs(((BitmapDrawable) expected).getBitmap());
    }
}

/*
 * Drives BuyPageActivity with an Intent that carries a picture's id, URL, name and price, presses
 * the buy button, and checks the result against the test server. A logged-out user gets the
 * not-login toast at once. A new user can afford a price of 12, so the picture is saved under
 * files/homegame and listed first on the local tab. A price of 1000 is refused, and the points and
 * the stored local list stay as they were.
 */
package com.fenbetia.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.caltezo.utils.PrefsUtil;
import com.fenbetia.AppTest;
import com.fenbetia.fragment.LocalPageFragment;
import com.fenbetia.fragment.OnlinePageFragmentTest;
import com.gjl.homegame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.fenbetia.activity.BuyPageActivity.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@Config(qualifiers = "w360dp-h640dp")
public class BuyPageActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the same upload path the test downloads from, so the expected picture bytes can be
     * fetched independently of the activity.
     */
    private String url(String id) {
        return serverUrl() + "/public/upload/goods/" + id + ".png";
    }

    /**
     * Launches a fully set-up activity and clicks buy straight away. The price travels as text,
     * and buy_price formats that same string.
     */
    private BuyPageActivity buy(String id, String integral) {
        Intent i = new Intent(app, BuyPageActivity.class).putExtra(selectPageTag, buyPageTag)
                .putExtra(pageIdKey, id).putExtra(pageUrlKey, url(id))
                .putExtra(pageNameKey, "背景" + id).putExtra(integralKey, integral);
        BuyPageActivity a = Robolectric.buildActivity(BuyPageActivity.class, i).setup().get();
        a.findViewById(R.id.buy_button).performClick();
        return a;
    }

    /**
     * The buy result comes back asynchronously, so the latest toast is polled through waitFor
     * rather than read once.
     */
    private static void toasted(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutToastsNotLogin() {
        BuyPageActivity a = buy("1", "12");
        assertEquals(app.getString(R.string.not_login), ShadowToast.getTextOfLatestToast()); // at once, without the server
        // The integral extra fills the buy_price placeholder, so "12" must appear in the label
        // exactly as passed.
        assertEquals(app.getString(R.string.buy_price, "12"), a.buyPrice.getText().toString());
        idle();
    }

    @Test
    public void boughtPictureIsSavedIntoTheLocalTabAndPaidFor() throws Exception {
        String token = loginNewUser();
        buy("1", "12");
        toasted(app.getString(R.string.buy_ok));
        File file = new File(app.getFilesDir(), "homegame/背景1.png");
        try (InputStream in = new URL(url("1")).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // A new account holds 20 points, as the failing case below shows, and buying at 12 leaves
        // 20 - 12 = 8.
        assertEquals(8, points(token));
        RecyclerView grid = OnlinePageFragmentTest.tab("TAG_LOCAL", LocalPageFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals("背景1", OnlinePageFragmentTest.text(grid, 0, R.id.local_name)); // before the default background
    }

    @Test
    public void tooFewPointsToastsTheServersMessage() {
        String token = loginNewUser();
        buy("14", "1000");
        toasted("积分不足");
        // A price of 1000 exceeds the new account's 20 points, so the balance stays 20 and the
        // picture name never enters LOCAL_IMAGE_LIST.
        assertEquals(20, points(token));
        assertFalse(PrefsUtil.getString(app, "LOCAL_IMAGE_LIST", "").contains("背景14"));
    }
}

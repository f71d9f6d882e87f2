/*
 * Tests the local pictures tab, opened through OnlinePageFragmentTest.tab with TAG_LOCAL. It
 * covers listing the pictures saved in preferences, copying a picked picture into app storage,
 * waiting for storage permission before picking, and sending an item to BuyPageActivity to become
 * the game's background. open() must run first because it sets activity, which addImage,
 * nextAction and answer all use. Permission requests are answered by feeding the recorded request
 * intent back as a result, the way the system does.
 */
package com.fenbetia.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.caltezo.utils.PrefsUtil;
import com.fenbetia.AppTest;
import com.fenbetia.activity.BuyPageActivity;
import com.fenbetia.activity.FragmentActivity;
import com.gjl.homegame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.fenbetia.activity.BuyPageActivity.setPageTag;
import static com.fenbetia.activity.BuyPageActivity.selectPageTag;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h640dp")
public class LocalPageFragmentTest extends AppTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * NAMES and RESULTS are appended to this prefix to form the extras of a platform permission
     * request intent.
     */
    private static final String EXTRA = "android.content.pm.extra.REQUEST_PERMISSIONS_";
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;

    private LocalPageFragment open() {
        LocalPageFragment f = OnlinePageFragmentTest.tab("TAG_LOCAL", LocalPageFragment.class);
        activity = (FragmentActivity) f.getActivity();
        return f;
    }

    private static String name(LocalPageFragment f, int i) {
        return OnlinePageFragmentTest.text(f.recyclerView, i, R.id.local_name);
    }

    private void addImage() {
        activity.findViewById(R.id.add_image).performClick();
        idle(); // the click's debounce ends
    }

    private String nextAction() {
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        // This is null when nothing was started for a result, such as a pick that is still waiting
        // for permission.
        return r == null ? null : r.intent.getAction();
    }

    // answers the next permission request as the system does; returns the permissions it asked for
    private List<String> answer(int grant) {
        // This throws NullPointerException if no request was started.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = ask.getStringArrayExtra(EXTRA + "NAMES");
        // Every requested permission gets the same answer; for example, both storage permissions
        // are denied together.
        int[] grants = new int[names.length];
        Arrays.fill(grants, grant);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(EXTRA + "NAMES", names).putExtra(EXTRA + "RESULTS", grants));
        return Arrays.asList(names);
    }

    @Test
    public void listsSavedPicturesAndCountsThem() {
        PrefsUtil.putString(app, "LOCAL_IMAGE_LIST", "[{\"name\":\"cat\",\"path\":\"/x/cat.png\"},{\"name\":\"dog\",\"path\":\"/x/dog.png\"}]");
        LocalPageFragment f = open();
        assertEquals(3, f.recyclerView.getAdapter().getItemCount()); // with the default background saved at start
        assertEquals("cat dog 默认背景", name(f, 0) + " " + name(f, 1) + " " + name(f, 2));
        // PAGE_NUMBER holds the number of listed pictures, which is 3 here.
        assertEquals(3, PrefsUtil.getInt(app, "PAGE_NUMBER", 0));
    }

    @Test
    public void pickedPictureIsCopiedAndListed() throws Exception {
        // The permissions are granted before opening, so addImage goes straight to the picker.
        shadowOf(app).grantPermissions(STORAGE);
        LocalPageFragment f = open();
        int before = f.recyclerView.getAdapter().getItemCount();
        addImage();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + " image/*", pick.intent.getAction() + " " + pick.intent.getType());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = {1, 2, 3, 4};
        // The picked uri's content is served from these bytes, so the copy can be compared byte
        // for byte.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The copy's name is the uri's last segment, 7, with .jpg added, inside homegame under the
        // files directory; the list shows it as 7.
        File file = new File(app.getFilesDir(), "homegame/7.jpg");
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertEquals(before + 1, f.recyclerView.getAdapter().getItemCount());
        assertEquals("7", name(f, before));
        assertTrue(PrefsUtil.getString(app, "LOCAL_IMAGE_LIST", "").contains("\"path\":\"" + file.getPath() + "\""));
    }

    @Test
    public void pickWaitsForTheStoragePermission() {
        open();
        answer(PackageManager.PERMISSION_DENIED); // the update check's own request at start
        addImage();
        // The request asks for both read and write storage, in the order given in STORAGE.
        assertEquals(Arrays.asList(STORAGE), answer(PackageManager.PERMISSION_DENIED));
        assertNull(nextAction());
        // The second press is answered with a grant, both in the shadow app and in the result, and
        // only then does the pick start.
        addImage();
        shadowOf(app).grantPermissions(STORAGE);
        assertEquals(Arrays.asList(STORAGE), answer(PackageManager.PERMISSION_GRANTED));
        assertEquals(Intent.ACTION_PICK, nextAction());
    }

    @Test
    public void itemIsSetAsTheGamesBackground() {
        // The colour background starts on, so the test can show that choosing a picture turns it
        // off.
        PrefsUtil.putBoolean(app, "USE_COLOR_BACKGROUND", true);
        LocalPageFragment f = open();
        // With no LOCAL_IMAGE_LIST saved, row 0 is the default background, whose file path is
        // checked below.
        f.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent i = shadowOf(activity).getNextStartedActivity();
        // The item opens the buy page in its set mode, setPageTag, rather than its buy mode.
        assertEquals(setPageTag, i.getStringExtra(selectPageTag));
        BuyPageActivity buy = Robolectric.buildActivity(BuyPageActivity.class, i).setup().get();
        buy.findViewById(R.id.buy_button).performClick();
        idle();
        // The chosen picture's path is saved as SELECT_PAGE, the bitmap flag is turned on and the
        // colour flag is turned off.
        assertEquals(new File(app.getFilesDir(), "homegame/默认背景.png").getPath(), PrefsUtil.getString(app, "SELECT_PAGE", ""));
        assertTrue(PrefsUtil.getBoolean(app, "USE_BITMAP_BACKGROUND", false));
        assertFalse(PrefsUtil.getBoolean(app, "USE_COLOR_BACKGROUND", true));
        assertTrue(buy.isFinishing());
    }
}

package com.sample.funny;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.sample.funny.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start on its Android host here, Robolectric: the launcher intent creates the
 * manifest's Application and MainActivity; once the home feed has loaded from the server
 * stand-in, the texts on screen are printed. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FunnyApplication.class)
public class AppLauncher {
    /** Robolectric has no native library directory for Fresco's SoLoader. */
    @BeforeClass
    public static void soLoaderWithoutNativeLibraries() {
        SoLoader.setInTestMode();
    }

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final RecyclerView feed = activity.findViewById(R.id.rvHomeList);
        TestUtil.await(() -> TestUtil.count(feed) > 1);
        View root = activity.getWindow().getDecorView();
        TestUtil.layout(root);
        print(root);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

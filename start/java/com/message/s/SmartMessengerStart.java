package com.message.s;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.message.s.service.SmartMessengerAppService;
import com.message.stubs.SmsStubProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: does the host's part as Android would, opens
 * SmartMessengerMain and writes a PNG of each of its four pages to target/screens/.
 * Run with: mvn test -Dtest=SmartMessengerStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartMessengerStart {

    @Test
    public void start() throws Exception {
        hostServices();
        SmartMessengerMain main = Robolectric.buildActivity(SmartMessengerMain.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            View root = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(screens, "page" + page + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * The host's part: Android creates SmartMessengerAppService on the first bind (its onCreate
     * scans the installed apps) and hands its binder to bindService; it holds the SMS provider.
     */
    public static SmartMessengerAppService hostServices() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SmartMessengerAppService service = Robolectric.buildService(SmartMessengerAppService.class).create().get();
        for (int wait = 0; wait < 500 && service.getAllApps() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = new Intent(app, SmartMessengerAppService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SmartMessengerAppService.class), service.onBind(intent));
        Robolectric.setupContentProvider(SmsStubProvider.class, "sms");
        return service;
    }
}

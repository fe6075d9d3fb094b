/*
 * Finds which apps from a fixed list of package names are installed, working on a background
 * thread, and delivers them to a Callback on the thread that created the finder. loadInstalledApps
 * checks each name with PackageManager, builds a SmartMessengerAppBean for each one found, and
 * posts the finished list through handler. The result keeps the order of MESSENGER_PACKAGES. Each
 * call starts its own thread, so overlapping calls deliver separate lists.
 */
package com.message.s.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.message.messenger.bean.SmartMessengerAppBean;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class InstalledAppFinder implements AppListLoader {
    /**
     * Candidate package names, checked in this order; a name that is not installed is skipped, and
     * its lookup prints a NameNotFoundException stack trace.
     */
    private static final String[] MESSENGER_PACKAGES = new String[]{
            "om.google.android.apps.fireball",
            "im.allo",
            "com.google.android.apps.tachyon",
            "om.glidetalk.glideapp",
            "com.android.mms",
            "com.android.email",
            "com.android.sms",
            "com.sec.chaton",
            "com.google.android.gm",
            "com.jb.gosms",
            "com.jb.gosms.aemoji",
            "com.jb.gosmspro.theme.go",
            "com.jb.gosms.plugin.gochat",
            "com.google.android.talk",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.google.android.apps.messaging",
            "com.whatsapp",
            "com.aleskovacic.s",
            "org.telegram.s",
            "com.snapchat.android",
            "com.woow.talk",
            "com.bsb.hike",
            "com.imo.android.imoim",
            "com.kakao.talk",
            "jp.naver.line.android",
            "com.yahoo.mobile.client.android.im",
            "com.nimbuzz",
            "kik.android",
            "com.instanza.baba",
            "com.sgiggle.production",
            "com.icq.mobile.client",
            "ru.mail",
            "org.telegram.s.erick",
            "com.bbm",
            "com.skype.raider",
            "com.viber.voip",
            "com.tencent.mm",
            "com.igg.android.linkmessenger",
            "com.calea.echo",
            "org.thoughtcrime.securesms",
            "com.truecaller.s",
            "ironroad.vms",
            "org.telegram.plus",
            "com.xiaomi.channel",
            "org.kontalk",
            "com.gmessenger.gmessenger",
            "com.invi.android",
            "org.getgemsmessenger.app",
            "com.halici.pyramid",
            "com.smartvia.match_chn",
            "ms.blabber.s",
            "de.shapeservices.impluslite",
            "com.clipdis.clipdisformessenger",
            "com.vapc.squre",
            "com.upwork.android",
            "dev.de.dpag.simsme",
            "com.path.paperboy",
            "im.fsn.s",
            "com.ansa.s",
            "com.reelmessenger",
            "com.turkcell.bip",
            "kr.co.tictocplus",
            "com.learnanything.classmessenger",
            "com.keechat.client",
            "com.appredeem.smugchat",
            "ch.threema.app",
            "com.invi.s",
            "com.viettel.mocha.app",
            "com.vipole.client",
            "com.zohib.android",
            "org.apache.android.xmpp",
            "com.me.xapp.product.xface",
            "com.hipchat",
            "com.getflow.messengeree",
            "com.fourtalk.im",
            "com.abewy.android.apps.klyph.s",
            "com.liquable.nemo",
            "sg.bigo",
            "lifeisbetteron.com",
            "com.jott.android.jottmessenger",
            "com.unearby.sayhi",
            "com.myyearbook.m",
            "com.jnj.mocospace.android",
            "net.lovoo.android",
            "com.badoo.mobile",
            "com.voyager.babble",
            "im.dasher",
            "com.gowiper.android",
            "com.moez.QKSMS",
            "com.hejjo.app",
            "com.omtech.uandme",
            "com.cyberlink.U",
            "ru.st1ng.vk",
            "com.chikka.gero",
            "com.textmeinc.textme",
            "free.text.sms",
            "com.mplusapp",
            "com.palringo.android",
            "co.inbox.s",
            "com.glidetalk.glideapp",
            "com.rounds.android",
            "com.catfiz",
            "air.com.bilye.b_messenger_lite",
            "com.voxofon",
            "com.oovoo",
            "com.tuenti.s",
            "com.litebig.s",
            "mic.s.im",
            "com.rokoroku.lolmessengerv2",
            "com.azarlive.android",
            "com.beetalk",
            "com.minus.android",
            "com.chopchat.mobile",
            "com.tencent.mobileqqi",
            "com.alibaba.android.rimet",
            "com.hellochat.android",
            "com.tencent.tim",
    };
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the finder. Constructing the finder on a thread without a Looper throws, and callbacks later
     * run on the constructing thread.
     */
    private Handler handler = new Handler();

    /**
     * Installed means getPackageInfo returned a value; a missing package ends up in the catch,
     * which leaves packageInfo null and returns false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public void loadInstalledApps(Context context, final Callback callback) {

        // The application's Context is held, so the background scan does not keep the caller's
        // Context alive, and ref.get() cannot return null mid-scan.
        final WeakReference<Context> ref = new WeakReference<Context>(context.getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Built entirely on the worker thread and handed over only after the loop ends, so
                // the callback never sees a partly filled list.
                final LinkedList<SmartMessengerAppBean> apps = new LinkedList<>();
                for (String packageName : MESSENGER_PACKAGES) {
                    if (isInstalled(ref.get(), packageName))
                        apps.add(SmartMessengerAppBean.fromPackageName(ref.get(), packageName));
                }

                // Posting moves delivery off the worker thread onto the thread behind handler,
                // where onAppsLoaded then runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAppsLoaded(apps);
                    }
                });
            }
        }).start();

    }
}

package com.zennetec.hmwssb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.SubscriptionManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import board.BoardServer;

/**
 * The phone the app runs on, as the host plays it for runs and tests: the board's stand-in
 * server reached through the soap.server setting, a signing certificate, a SIM, the phone
 * permission, and SMS delivered as the SMS Retriever broadcast (with its status, or its timeout).
 */
public final class Phone {

    private static BoardServer server;

    private Phone() {
    }

    /** Starts the stand-in server once, points the app at it and sets up the device; call before launching a screen. */
    public static BoardServer setUp() throws Exception {
        if (server == null) server = BoardServer.start(0);
        // each Robolectric sandbox has its own server: point the app at this one every time
        System.setProperty("soap.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a530820110a003020102020101300d06092a864886f70d0101050500")};
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SubscriptionManager subscriptions = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(subscriptions).setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        return server;
    }

    /**
     * Lets the board answer the operation as given (the answer may call the real one) until the
     * returned handle is closed, e.g. to fail a call: {@code real -> in -> { throw ...; }}.
     */
    public static AutoCloseable boardAnswers(String operation, Function<BoardServer.Operation, BoardServer.Operation> answer) {
        BoardServer.Operation[] real = new BoardServer.Operation[1];
        real[0] = server.operation(operation, in -> answer.apply(real[0]).reply(in));
        return () -> server.operation(operation, real[0]);
    }

    /** The board fails the operation until the returned handle is closed. */
    public static AutoCloseable boardFails(String operation) {
        return boardAnswers(operation, real -> in -> {
            throw new IllegalStateException("board unavailable");
        });
    }

    /** Delivers the last SMS the board sent to this mobile, as the SMS Retriever does. */
    public static void receiveSms(String mobile) {
        String text = server.smsFor(mobile);
        if (text == null) throw new AssertionError("no SMS was sent to " + mobile);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text));
        idle();
    }

    /** Ends the SMS Retriever's wait with its timeout broadcast, as it does after five minutes. */
    public static void smsTimeOut() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT)));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, letting the screen's network tasks finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the given one started, checked for its class and brought up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

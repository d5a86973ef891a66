/*
 * Tests the permission plugin end to end through an in-memory messenger. Each test attaches the
 * plugin to an engine binding and then to an activity binding, sends method calls on the
 * permissions channel and inspects the recorded reply. The tests cover status checks, a request
 * answered later through the activity's result callback, opening the app settings screen, and
 * detaching.
 */
package adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import java.util.Collections;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import activity.ActivityBinding;
import messaging.CallChannel;
import messaging.Messenger;
import plugin.EnginePlugin;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerPluginTest {
  static final String CHANNEL = "flutter.baseflow.com/permissions/methods";

  /**
   * Records whatever the handler answers: the result, the message of an error, or a
   * not-implemented flag. A value that stays null means no answer has arrived yet.
   */
  static class Answer implements CallChannel.Reply {
    Object value;
    boolean notImplemented;
    @Override public void reply(Object result) { value = result; }
    @Override public void error(String code, String message) { value = message; }
    @Override public void notImplemented() { notImplemented = true; }
  }

  /**
   * JUnit builds a new instance for each test, so every test gets its own application binding,
   * messenger, plugin and Robolectric activity.
   */
  Application application = RuntimeEnvironment.getApplication();
  Messenger messenger = new Messenger();
  PermissionHandlerPlugin plugin = new PermissionHandlerPlugin();
  EnginePlugin.Binding binding = new EnginePlugin.Binding(application, messenger);
  Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  ActivityBinding activityBinding = new ActivityBinding(activity);

  /**
   * The engine binding goes first and the activity binding second, so the handler exists before an
   * activity is given to it.
   */
  @Before public void attach() {
    plugin.onAttach(binding);
    plugin.onActivityAttached(activityBinding);
  }

  Answer call(String method, Object arguments) {
    Answer answer = new Answer();
    messenger.send(CHANNEL, method, arguments, answer);
    return answer;
  }

  @Test public void statusOfGrantedAndDeniedPermissions() {
    shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
    shadowOf(application).denyPermissions(Manifest.permission.RECORD_AUDIO);
    // Shadow grants yield status 1 and shadow denials status 0.
    assertEquals(1, call("checkPermissionStatus", PermissionResultHandler.CAMERA).value);
    assertEquals(0, call("checkPermissionStatus", PermissionResultHandler.MICROPHONE).value);
  }

  @Test public void requestIsAnsweredThroughTheResultListener() {
    Answer answer = call("requestPermissions", Collections.singletonList(PermissionResultHandler.CAMERA));
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
    // The request is still open, because the handler answers only once the permission result comes
    // back.
    assertNull(answer.value);
    // True means the plugin took the result for its own request code, which triggers the deferred
    // reply: a map from the requested permission group to status 1, granted.
    assertTrue(activityBinding.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED}));
    assertEquals(Collections.singletonMap(1, 1), (Map<?, ?>) answer.value);
  }

  @Test public void openingSettingsStartsTheSettingsScreen() {
    assertEquals(true, call("openAppSettings", null).value);
    Intent started = shadowOf(application).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    // The settings intent targets this app through a package: data URI.
    assertEquals("package:" + application.getPackageName(), started.getDataString());
  }

  @Test public void detachClearsTheHandler() {
    plugin.onActivityDetached();
    plugin.onDetach(binding);
    // With the plugin detached, the channel has no handler, so calls come back as not implemented.
    // The activity binding no longer claims results for the plugin's request code either.
    assertTrue(call("checkPermissionStatus", PermissionResultHandler.CAMERA).notImplemented);
    assertFalse(activityBinding.onRequestPermissionsResult(PermissionResultHandler.PERMISSION_REQUEST_CODE,
        new String[0], new int[0]));
  }
}

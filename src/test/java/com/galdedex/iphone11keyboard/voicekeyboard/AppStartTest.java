/*
 * Checks that the manifest wires up both entry points. The launch intent resolves to
 * FirstStepActivity, which sets up without finishing and shows its get-started button. A single
 * service answers the input-method action: SimpleIME, guarded by BIND_INPUT_METHOD. Building that
 * service and its input view must give a keyboard widget holding a MyKeyBoard with at least one
 * key.
 */
package com.galdedex.iphone11keyboard.voicekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.galdedex.iphone11keyboard.voicekeyboard.activities.FirstStepActivity;
import com.galdedex.iphone11keyboard.voicekeyboard.keyboardview.MyKeyBoard;
import com.galdedex.iphone11keyboard.voicekeyboard.keyboardview.SimpleIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherAndKeyboardComeUpFromTheManifest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the launcher filter from the merged manifest; if none is
        // declared it gives null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FirstStepActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(FirstStepActivity.class, launch).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_getstarted).getVisibility());

        List<ResolveInfo> ime = app.getPackageManager().queryIntentServices(new Intent("android.view.InputMethod"), 0);
        // The size is asserted before reading index 0 so the next checks cannot pass on some other
        // service that declares the same action.
        assertEquals(1, ime.size());
        assertEquals(SimpleIME.class.getName(), ime.get(0).serviceInfo.name);
        assertEquals("android.permission.BIND_INPUT_METHOD", ime.get(0).serviceInfo.permission);
        // onCreateInputView is called directly because no input window is attached; the returned
        // view must hold the keyboard id.
        View input = Robolectric.setupService(SimpleIME.class).onCreateInputView();
        KeyboardView keys = input.findViewById(R.id.keyboard);
        assertTrue(keys.getKeyboard() instanceof MyKeyBoard);
        assertFalse(keys.getKeyboard().getKeys().isEmpty());
    }
}

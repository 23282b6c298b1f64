/*
 * Builds the sample activity and checks the labels of its buttons, in order. The import makes
 * MainActivity here the com.fenlerio.sdkall.sdk.activity class, not the game screen of this
 * package that the other tests use.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenlerio.sdkall.sdk.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opens the channel SDK's sample screen and prints it. */
@RunWith(RobolectricTestRunner.class)
public class StartSampleTest {
    @Test
    public void start() {
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes the buttons sit in the first child of the first child of the content view.
        // Another nesting fails with a ClassCastException or a NullPointerException.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        List<String> buttons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only direct Button children count; other views in the list are skipped.
            if (list.getChildAt(i) instanceof Button) {
                buttons.add(((Button) list.getChildAt(i)).getText().toString());
            }
        }
        System.out.println("Activity on top: " + top.getComponentName().getClassName());
        System.out.println("Buttons: " + buttons);
        // Labels are compared exactly as written, including the spaces inside some of them.
        assertEquals("[初始化, 登 录, 角色信息, pay, 注 销, 退 出]", buttons.toString());
    }
}

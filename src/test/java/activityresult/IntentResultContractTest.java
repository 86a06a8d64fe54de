/*
 * Verifies that IntentResultContract hands the caller's Intent through unchanged and wraps the
 * returned code and data in an ActivityResult.
 */
package activityresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentResultContractTest {
    @Test
    public void intentPassesThroughAndResultComesBack() {
        IntentResultContract contract = new IntentResultContract();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // assertSame rather than assertEquals: the very same Intent object must come back.
        assertSame(intent, contract.createIntent(RuntimeEnvironment.getApplication(), intent));
        Intent data = new Intent();
        // The code must come back as given, and the data must be the same instance.
        ActivityResult result = (ActivityResult) contract.parseResult(Activity.RESULT_OK, data);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertSame(data, result.getData());
    }
}

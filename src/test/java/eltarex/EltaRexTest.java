package eltarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EltaRexTest {

    @Test
    public void getInfoBeforeInitWaitsForTheLoadAndAfterItAnswersAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EltaRex tracker = new EltaRex();
        List<String> ids = new CopyOnWriteArrayList<>();
        tracker.getInfo(ids::add);
        Thread.sleep(100);
        assertTrue(ids.isEmpty());

        tracker.init(app, new TrackerConfig(app), "1234567890");
        for (int i = 0; i < 200 && ids.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, ids.size());
        assertTrue(!ids.get(0).isEmpty());

        tracker.getInfo(ids::add);
        assertEquals(List.of(ids.get(0), ids.get(0)), ids);
    }
}

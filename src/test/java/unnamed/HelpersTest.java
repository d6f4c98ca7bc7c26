/*
 * Exercises three helpers directly. It covers WidgetHelper's list of constraint widgets (adding,
 * grouping, copying through a map and resetting) and ExecutorShutdownInitCallback, which forwards
 * to a delegate callback and then shuts the executor down. It also checks IdentityTransformer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The library-style helpers, called as their callers call them. */
public class HelpersTest {

    @Test
    public void widgetHelperHoldsCopiesAndGroupsWidgets() {
        WidgetHelper helper = new WidgetHelper();
        ConstraintWidget[] added = new ConstraintWidget[5];
        for (int i = 0; i < added.length; i++) {
            added[i] = new ConstraintWidget();
            helper.addWidget(added[i]);
        }
        // Both null and the helper itself are ignored, so count stays at 5. Slot 4 holds the very
        // widget passed in, not a copy.
        helper.addWidget(null);
        helper.addWidget(helper);
        assertEquals(5, helper.count);
        assertSame(added[4], helper.widgets[4]);

        WidgetGroup group = new WidgetGroup(ConstraintWidget.HORIZONTAL);
        helper.traverseWidgets(new ArrayList<>(), ConstraintWidget.HORIZONTAL, group);
        // traverseWidgets puts all five held widgets into the group.
        assertEquals(5, group.size());

        HashMap<ConstraintWidget, ConstraintWidget> map = new HashMap<>();
        ConstraintWidget mapped = new ConstraintWidget();
        map.put(added[1], mapped);
        WidgetHelper copy = new WidgetHelper();
        // Only added[1] has an entry in the map, and copy keeps just its mapped widget: count is
        // 1, with mapped in slot 0.
        copy.copy(helper, map);
        assertEquals(1, copy.count);
        assertSame(mapped, copy.widgets[0]);

        helper.reset();
        assertEquals(0, helper.count);
        // reset clears the array slots as well as setting count to zero.
        assertNull(helper.widgets[0]);
    }

    @Test
    public void executorShutsDownAfterEitherOutcomeEvenWhenDelegateThrows() {
        // An array lets the anonymous callback record what it received, since captured locals must
        // be effectively final. onFailure throws so the test can show that a throwing delegate
        // still lets the shutdown happen.
        final Object[] seen = new Object[2];
        EmojiLoader.LoadCallback delegate = new EmojiLoader.LoadCallback() {
            @Override
            public void onSuccess(EmojiResult result) {
                seen[0] = result;
            }

            @Override
            public void onFailure(Throwable throwable) {
                seen[1] = throwable;
                throw new IllegalStateException("delegate failed");
            }
        };
        ThreadPoolExecutor first = newExecutor();
        EmojiResult result = new EmojiResult();
        new ExecutorShutdownInitCallback(new EmojiLoader(), delegate, first).onSuccess(result);
        assertSame(result, seen[0]);
        assertTrue(first.isShutdown());

        ThreadPoolExecutor second = newExecutor();
        Throwable failure = new RuntimeException("load failed");
        // The delegate's exception reaches the caller, yet the second executor is still shut down.
        assertThrows(IllegalStateException.class,
                () -> new ExecutorShutdownInitCallback(new EmojiLoader(), delegate, second).onFailure(failure));
        assertSame(failure, seen[1]);
        assertTrue(second.isShutdown());
    }

    @Test
    public void identityTransformerReturnsItsElement() {
        Element element = new Element();
        assertSame(element, IdentityTransformer.INSTANCE.apply(element));
    }

    private static ThreadPoolExecutor newExecutor() {
        // Each case gets its own one-thread pool, so each outcome's shutdown is checked on a
        // separate executor.
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }
}

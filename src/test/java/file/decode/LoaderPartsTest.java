/*
 * Checks two loading parts without running the game: FileModelLoader's load data for a file is
 * that same File, even one that does not exist, and a ResourceSlot keeps only resources its
 * accepts() approves.
 */
package file.decode;

import static org.junit.Assert.*;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.io.File;

import org.junit.Test;

import resource.model.ResourceSlot;

public class LoaderPartsTest {
    @Test
    public void fileLoaderFetchesTheGivenFile() {
        File file = new File("missing.png");
        FileModelLoader loader = new FileModelLoader();
        assertSame(file, loader.buildLoadData(file, 10, 10, null).loadData());
    }

    /**
     * Minimal slot accepting String payloads; the target callbacks do nothing and held() exposes
     * the inherited resource field.
     */
    static class StringSlot extends ResourceSlot<String, SimpleResource<String>> {
        @Override
        public boolean accepts(Resource<?> resource) {
            return resource.get() instanceof String;
        }

        @Override
        public void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition t) {}

        @Override
        public void getSize(SizeReadyCallback cb) {}

        @Override
        public void removeCallback(SizeReadyCallback cb) {}

        Resource<?> held() {
            return resource;
        }
    }

    @Test
    public void slotKeepsOnlyResourcesItAccepts() {
        StringSlot slot = new StringSlot();
        SimpleResource<String> text = new SimpleResource<>("a");
        assertTrue(slot.tryAccept(text));
        // Rejecting an Integer resource must leave the earlier string resource in place.
        assertFalse(slot.tryAccept(new SimpleResource<>(1)));
        assertSame(text, slot.held());
    }
}

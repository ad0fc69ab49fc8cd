/*
 * A Glide target that keeps one Resource after the subclass's accepts check passes; tryAccept
 * stores it through an unchecked cast, so accepts must admit only instances of T.
 */
package resource.model;

import com.bumptech.glide.request.target.BaseTarget;

import com.bumptech.glide.load.engine.Resource;

public abstract class ResourceSlot<D, T extends Resource<D>> extends BaseTarget {
    protected T resource;

    protected ResourceSlot() {}

    public abstract boolean accepts(Resource<?> resource);

    public boolean tryAccept(Resource<?> resource) {
        if (!accepts(resource)) return false;
        //noinspection unchecked
        this.resource = (T) resource;
        return true;
    }
}

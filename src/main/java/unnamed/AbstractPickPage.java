/*
 * Abstract file page that adds one method subclasses must implement, ensureLoaded.
 */
package unnamed;

public abstract class AbstractPickPage extends AbstractFileFragment {
    public abstract void ensureLoaded();
}

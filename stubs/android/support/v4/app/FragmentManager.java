// Stand-in for the support library's FragmentManager: it hands on to the framework's FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }
}

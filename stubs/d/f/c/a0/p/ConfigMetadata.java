// Stands in for Remote Config's metadata client: its settings (a).
package d.f.c.a0.p;

import android.os.Bundle;

public class ConfigMetadata {
    public final Bundle a = new Bundle();
}

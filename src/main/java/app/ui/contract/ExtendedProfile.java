/*
 * Descriptor that also exposes an ordered list of string labels.
 */
package app.ui.contract;

import java.util.List;

public interface ExtendedProfile extends Descriptor {
    List<String> getLabels();
}

/*
 * The update levels a version-check reply can report; @Keep keeps the names through code
 * shrinking.
 */
package org.galsarel.aghaejazehwv.repository.model.checkVersion

import androidx.annotation.Keep

@Keep
enum class VERSION_STATUS {
    NO_UPDATE,
    MUST_UPDATE,
    SHOULD_UPDATE
}

/*
 * Request states used by ResponseInternalModel; handleVersionResult hides the progress on
 * SUCCESSFUL and ERROR and shows it on LOADING.
 */
package org.galsarel.aghaejazehwv.repository.model.base

enum class Status {

    SUCCESSFUL,
    ERROR,
    LOADING,

}

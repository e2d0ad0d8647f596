/*
 * Builds the fixed version-check request and sends it through the repository's ApiService.
 */
package app.repository

import org.galsarel.aghaejazehwv.repository.model.checkVersion.CheckVersionRequestModel
import org.galsarel.aghaejazehwv.repository.model.checkVersion.CheckVersionResponseModel

class CheckVersionCall(private val repository: MainRepository) {
    suspend operator fun invoke(): CheckVersionResponseModel {
        // The version field is sent as the text "4", produced by 4.toString().
        val requestModel = CheckVersionRequestModel("android", 4.toString())
        return repository.apiService.checkVersion(requestModel)
    }
}

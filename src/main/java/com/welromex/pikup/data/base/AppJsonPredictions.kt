/*
 * Holds a list of predictions that starts empty rather than null.
 */
package com.welromex.pikup.data.base

import com.welromex.pikup.data.googleapi.Prediction

class AppJsonPredictions {
    var predictions:List<Prediction> =ArrayList()
}

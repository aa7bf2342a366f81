// Stand-in for RxActivityResult's Result (com.petarmarijanovic:rx-activity-result, not served): the
// result code and data an activity started for result sets.
package com.petarmarijanovic.rxactivityresult

import android.content.Intent

class Result(val resultCode: Int, val data: Intent?)

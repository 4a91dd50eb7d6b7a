package com.calvirel.network.upload

import com.calvirel.ui.TimeoutListener
import com.calvirel.upload.PostRequestTask
import java.util.concurrent.ConcurrentHashMap

/**
 * The submission-status form post of UploadProgressFragment (getSubmissionStatus); it is
 * PostRequestTask.
 */
class UploadStatusTask(
        inputParams: ConcurrentHashMap<String, String>,
        exceptionListener: TimeoutListener
) : PostRequestTask(inputParams, exceptionListener)

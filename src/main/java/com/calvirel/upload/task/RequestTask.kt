package com.calvirel.upload.task

import com.calvirel.ui.TimeoutListener
import com.calvirel.upload.PostRequestTask
import java.util.concurrent.ConcurrentHashMap

/**
 * The form post DeepLinkActivity sends to the URL in inputParams["base_url"]; it is PostRequestTask.
 */
class RequestTask(
        inputParams: ConcurrentHashMap<String, String>,
        exceptionListener: TimeoutListener
) : PostRequestTask(inputParams, exceptionListener)

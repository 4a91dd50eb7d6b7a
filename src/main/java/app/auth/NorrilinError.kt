/*
 * The code is fixed and the description may be set or changed later; toString() prints e.g. "-3:
 * null" when there is no description.
 */
package app.auth

/**
 * An error of the capture SDK: a negative code and, where known, a description. Initialisation,
 * cropping and evaluation report their failures with it (also named SdkError and ErrorInfo).
 */
class NorrilinError @JvmOverloads constructor(val code: Int, var description: String? = null) {

    override fun toString(): String {
        return "$code: $description"
    }
}

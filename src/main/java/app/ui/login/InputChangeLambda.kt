package app.ui.login

class InputChangeLambda(
    val viewModel: LoginViewModel,
    val kind: Int,
) : (String) -> Unit {
    /**
     * Kind 0 writes the email. Every other kind writes the code field.
     */
    override fun invoke(newValue: String) {
        when (kind) {
            0 -> viewModel.email.value = newValue
            // Only digits are kept for the code field.
            else -> viewModel.password.value = newValue.filter { it.isDigit() }.take(6)
        }
    }
}

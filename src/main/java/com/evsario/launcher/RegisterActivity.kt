/*
 * Registration screen that binds its views, sends each submit tap to RegisterClickListener with
 * this activity and 0, and closes when the back text is tapped; showError is the public way to
 * reveal an error line.
 */
package com.evsario.launcher

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class RegisterActivity : AppCompatActivity() {

    lateinit var etAccount: EditText
    lateinit var etPassword: EditText
    lateinit var etConfirmPassword: EditText
    lateinit var etEmail: EditText
    lateinit var etNickname: EditText
    lateinit var btnSubmit: Button
    lateinit var tvError: TextView
    lateinit var tvBack: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        // initViews must run first, because setupListeners reads the lateinit buttons and would
        // throw if they were unbound.
        initViews()
        setupListeners()
    }

    private fun initViews() {
        etAccount = findViewById(R.id.etAccount)
        etPassword = findViewById(R.id.etPassword)
        etConfirmPassword = findViewById(R.id.etConfirmPassword)
        // etEmail and etNickname hold the views whose ids are etInviteCode and etVerifyCode, so
        // reading them gives those views' text.
        etEmail = findViewById(R.id.etInviteCode)
        etNickname = findViewById(R.id.etVerifyCode)
        btnSubmit = findViewById(R.id.btnSubmit)
        tvError = findViewById(R.id.tvError)
        tvBack = findViewById(R.id.tvBack)
    }

    private fun setupListeners() {
        btnSubmit.setOnClickListener {
            app.ui.RegisterClickListener(this, 0).onClick(it)
        }

        tvBack.setOnClickListener { finish() }
    }

    /**
     * The text is set before the view is made visible, so the error appears with the new message;
     * a later call replaces it.
     */
    fun showError(message: String) {
        tvError.text = message
        tvError.visibility = View.VISIBLE
    }
}

/*
 * Inherits all behaviour from AppCompatActivity and sets no layout.
 */
package com.telderix.bolt.viewController.test;

import android.support.v7.app.AppCompatActivity;

public class SelfCheckActivity extends AppCompatActivity {
}

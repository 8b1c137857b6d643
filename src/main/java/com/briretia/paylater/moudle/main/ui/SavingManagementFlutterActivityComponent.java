/*
 * Declares the component hook that HiltFlutterActivity's inject calls for
 * SavingManagementFlutterActivity.
 */
package com.briretia.paylater.moudle.main.ui;

public interface SavingManagementFlutterActivityComponent {
    void injectSavingManagementFlutterActivity(SavingManagementFlutterActivity activity);
}

/*
 * Declares the component hook that HiltBaseActivity's inject calls for PersonalInfoEntryActivity.
 */
package com.briretia.paylater.moudle.main.ui;

public interface PersonalInfoEntryActivityComponent {
    void injectPersonalInfoEntryActivity(PersonalInfoEntryActivity activity);
}

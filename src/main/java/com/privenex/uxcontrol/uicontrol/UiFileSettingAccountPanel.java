package com.privenex.uxcontrol.uicontrol;

/**
 * Settings panel of one web storage account. The settings activity only keeps a field of this
 * type and never creates one, so the panel has no content of its own.
 */
public class UiFileSettingAccountPanel
{
}

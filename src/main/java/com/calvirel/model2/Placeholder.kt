package com.calvirel.model2

// Empty model emitted by ModelLoader.
class Placeholder

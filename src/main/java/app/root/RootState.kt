package app.root

enum class RootState { CHECKING }

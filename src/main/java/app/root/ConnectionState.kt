package app.root

enum class ConnectionState { Idle, Connecting, Connected, NoRoot, Error, Disconnected }

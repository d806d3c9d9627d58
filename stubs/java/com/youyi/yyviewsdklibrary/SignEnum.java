// Replacement for the maker's SignEnum, which no registry serves: the apps a signature is checked for.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    rensalia
}

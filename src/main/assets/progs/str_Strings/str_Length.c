#include <stdio.h>

/* Counts the characters of a string without strlen(). */
int main(void)
{
	char s[] = "Hello, world";
	int len = 0;

	while (s[len] != '\0')
		len++;
	printf("\"%s\" has %d characters\n", s, len);
	return 0;
}

ZIPCD   CITY                    R   CLIMZ  CECZON     LATIT  SCEZON
    1   CEC Zone 1 Arcata               1       1      40.98        
    2   CEC Zone 2 Santa Rosa           2       2      38.45        
    3   CEC Zone 3 Oakland              3       3      37.72        
    4   CEC Zone 4 San Jose             4       4      37.37        
    5   CEC Zone 5 Santa Maria          5       5      34.90        
    6   CEC Zone 6 Torrance             6       6      33.80        
    7   CEC Zone 7 San Diego            7       7      32.73        
    8   CEC Zone 8 Fullerton            8       8      33.87        
    9   CEC Zone 9 Burbank              9       9      34.20        
   10   CEC Zone 10 Riverside          10      10      33.95        
   11   CEC Zone 11 Red Bluff          11      11      40.15        
   12   CEC Zone 12 Sacramento         12      12      38.52        
   13   CEC Zone 13 Fresno             13      13      36.77        
   14   CEC Zone 14 Palmdale           14      14      34.63        
   15   CEC Zone 15 Palm Springs       15      15      33.83        
   16   CEC Zone 16 Blue Canyon        16      16      39.28        
90024   Los Angeles             5       9       9      34.06        
90024   Westwood                5       9       9      34.06        
94110   San Francisco           1       3       3      37.75        
95814   Sacramento              4      12      12      38.58        
92101   San Diego               3       7       7      32.72        
93721   Fresno                  1      13      13      36.74        
94612   Oakland                 1       3       3      37.81        
95112   San Jose                1       4       4      37.35        
92262   Palm Springs            2      15      15      33.83      15
96001   Redding                 5      11      11      40.59        
93301   Bakersfield             1      13      13      35.38        
95501   Eureka                  1       1       1      40.80        
93401   San Luis Obispo         1       5       5      35.28        
92501   Riverside               5      10      10      33.98        
96150   South Lake Tahoe        5      16      16      38.93        
93534   Lancaster               2      14      14      34.69      14
92614   Irvine                  2       8       8      33.68       8

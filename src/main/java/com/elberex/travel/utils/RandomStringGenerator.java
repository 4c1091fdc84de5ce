/*
 * Builds strings of a requested length by picking characters uniformly at random, with repetition,
 * from the alphabet given to the constructor.
 */
package com.elberex.travel.utils;

import java.util.Random;

/**生成随机字符串
 */
public class RandomStringGenerator
{
        
        private Random random = new Random();
        private Random indexRandom = new Random();
        private char[] alphabet;
        private int count;
        
        public RandomStringGenerator(char[] alphabet) {
            this.alphabet = alphabet;
        }
        public String randomString(int cnt){
            
            char[] chars = new char[cnt];
            
            for (int i = 0; i < cnt; i++) {
                // An empty alphabet makes nextInt throw, while a cnt of 0 gives an empty string
                // without drawing any index.
                int index = indexRandom.nextInt(alphabet.length);
                chars[i] = alphabet[index];
            }
            
            
            return new String(chars);
        }
}
